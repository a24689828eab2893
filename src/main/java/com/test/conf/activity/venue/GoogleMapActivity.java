/*
 * Shows every cached building as a marker on a Google map. Buttons zoom, recenter on the last
 * location, and pan to a building picked from a dialog. Tapping a marker opens that building's
 * activity. A bid extra in the intent centers the map on that building, both at creation and on
 * each new intent. A toggle starts location updates, and each fix moves the map's location marker
 * and starts a background reverse geocode whose first address fills the hint text. Updates are
 * closed in onPause and restored in onResume.
 */
package com.test.conf.activity.venue;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.test.conf.App;
import com.test.conf.R;
import com.test.conf.activity.MainActivity;
import com.test.conf.activity.base.MyMapBaseActivity;
import com.test.conf.activity.venue.tool.ToolsForMapActivity;
import com.test.conf.data.VenueCache;
import com.test.conf.db.data.Building;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.tool.GPSTool;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.TimeCost;
import com.test.conf.tool.ToolToast;
import com.test.conf.view.SwitchImageView;
import com.test.conf.view.googlemap.GeoPointTool;
import com.test.conf.view.googlemap.GoogleMapHelper;
import com.test.conf.view.googlemap.OverlayItemData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GoogleMapActivity extends MyMapBaseActivity implements View.OnClickListener{
	/**
	 * Read with a default of -1, and negative values are ignored, so a missing extra leaves the
	 * map where it is.
	 */
	public static final String KEY_BID="bid";
	GoogleMapHelper mGoogleMapHelper=new GoogleMapHelper(this);
	

	SwitchImageView switchImageViewLocating;
	LinearLayout linearLayoutHint;
	TextView textViewPosition;

	/**
	 * Every fix from GPSTool, null included, goes through updateLocation.
	 */
	SimpleInterface<Location> mUpdateLocationCallBack=new SimpleInterface<Location>(){
		@Override
		public boolean CallFunction(Location obj) {
			updateLocation(obj);
			return false;
		}};
	GPSTool mLocatingTool=new GPSTool(mUpdateLocationCallBack);
	/**
	 * Read by the toggle's click listener to choose between opening and closing.
	 */
	public boolean mIsLocatingOpened=false;
	@Override
	public void onCreate(Bundle savedInstanceState){
		setTabTag(MainActivity.TAB_TAG_VENUE);
	    super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_google_map);
		setTitle(R.string.venue_google_map);
		addTitleBackButton();
		
		mGoogleMapHelper.setView(R.id.mapView);
		mGoogleMapHelper.setZoom(13);
		loadAllBuildings();
		
		switchImageViewLocating=(SwitchImageView)findViewById(R.id.switchImageViewLocating);
		switchImageViewLocating.setDefaultResID(R.drawable.map_switch_n,new int[]{R.drawable.map_switch_n,R.drawable.map_switch_n2}, 1500);
		switchImageViewLocating.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (mIsLocatingOpened){
					tryCloseLocating();
				}else{
					tryOpenLocating();
				}
			}});
		
		linearLayoutHint=(LinearLayout)findViewById(R.id.linearLayoutHint);
		linearLayoutHint.setVisibility(View.GONE);
		textViewPosition=(TextView)findViewById(R.id.textViewPosition);
		
		View button=findViewById(R.id.imageViewCorner);
		button.setOnClickListener(this);
		button=findViewById(R.id.imageViewOverlays);
		button.setOnClickListener(this);
		button=findViewById(R.id.imageViewZoomOut);
		button.setOnClickListener(this);
		button=findViewById(R.id.imageViewZoomIn);
		button.setOnClickListener(this);
		
		// Parsed last, so a requested building is animated to after the zoom and markers are set.
		parseIntent(getIntent());
	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Stops updates while the screen is paused, and onResume calls restore.
		mLocatingTool.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLocatingTool.restore();
	}
	
	/**
	 * When the location service is off, only a toast is shown and mIsLocatingOpened stays false,
	 * so the next tap tries again.
	 */
	private void tryOpenLocating(){
		if (GPSTool.isLocationServiceOpened()==false){
			ToolToast.ShowUIMsg(R.string.map_gps_is_closed);
		}else{
			ToolToast.ShowUIMsg(R.string.map_gps_open);
			switchImageViewLocating.startSwitch();
			mLocatingTool.open();
			mIsLocatingOpened=true;
			linearLayoutHint.setVisibility(View.VISIBLE);
		}
	}
	
	private void tryCloseLocating(){
		ToolToast.ShowUIMsg(R.string.map_gps_close);
		switchImageViewLocating.stopSwitch();
		mLocatingTool.close();
		mIsLocatingOpened=false;
		linearLayoutHint.setVisibility(View.GONE);
	}
	
	
	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		parseIntent(intent);
	}
	/**
	 * A bid of 0 is accepted, and only negative bids are skipped. An unknown bid shows the
	 * invalid-building toast. GeoPointTool.getGeoPoint takes longitude before latitude.
	 */
	private void parseIntent(Intent intent){
		if (intent!=null){
			Bundle bundle=intent.getExtras();
			if (bundle!=null){
				long bid=bundle.getLong(KEY_BID,-1);
				if (bid>=0){
					Building b=VenueCache.getBuilding(bid);
					if (b==null){
						ToolToast.ShowUIMsg(R.string.invalid_building);
					}else
					{
						GeoPoint point=GeoPointTool.getGeoPoint(b.lon,b.lat);
						mGoogleMapHelper.animateTo(point);
					}
				}
			}
		}
	}


	/**
	 * A null fix is only logged, and the map and address text keep their previous values.
	 */
	private void updateLocation(Location loc){
		if (loc==null){
			LogTool.d("Fail to get location");
			
		}
		else
		{
			getAddressFromLocation(loc);
			mGoogleMapHelper.updateLocation(loc);
			
			LogTool.d(loc.getProvider()+":("+loc.getLongitude()+","+loc.getLatitude()
					+"):"+loc.getAccuracy());
		}
	}
	
	/**
	 * Geocoder.getFromLocation blocks, so it runs in doInBackground, and onPostExecute applies the
	 * result on the UI thread. An IOException or an empty result gives null, which shows the
	 * unknown-address text. The elapsed time is logged only on those null paths, because a found
	 * address returns early.
	 */
	private void getAddressFromLocation(final Location loc){
		AsyncTask<Void, Void, Address> task=new AsyncTask<Void, Void, Address>(){

			@Override
			protected Address doInBackground(Void... params) {
				TimeCost.mark();
		        try {
		            Geocoder geocoder = new Geocoder(GoogleMapActivity.this);

		            double latitude=loc.getLatitude();
		            double longitude=loc.getLongitude();

		            List<Address> addresses = geocoder.getFromLocation(latitude,longitude, 1);
		            if (addresses != null && addresses.size() > 0) {
		                return addresses.get(0);
		        	}
		        } catch (IOException e) {
		            e.printStackTrace();
		            LogTool.e(this, "Fail to get address:"+e.getMessage());
		        }
		        LogTool.d(this,"Time to get address:"+TimeCost.get());
		        return null;
			}

			@Override
			protected void onPostExecute(Address result) {
				updateAddress(result);
			}};
		task.execute();
	}
	/**
	 * Joins every address line with ", ". For example, lines "1 Main St" and "Springfield" give "1
	 * Main St, Springfield". An address with no lines gives an empty string, which is shown as it
	 * is rather than the unknown-address text.
	 */
	private void updateAddress(Address address){
		String displayString=null;
		if (address!=null){
			StringBuffer sb=new StringBuffer();
			// getMaxAddressLineIndex() is the index of the last line, so it is included
			for(int i=0;i<=address.getMaxAddressLineIndex();i++){
				if (i != 0){
					sb.append(", ");
				}
				sb.append(address.getAddressLine(i));
			}
			displayString=sb.toString();
		}
		if (displayString!=null){
			textViewPosition.setText(displayString);
		}else{
			textViewPosition.setText(R.string.map_unknown_address);
		}
	}
	
	/**
	 * Null buildings are skipped. A null list from VenueCache passes null items to setItems.
	 */
	private void loadAllBuildings(){
		ArrayList<Building> datas = getAllBuildings();
		ArrayList<OverlayItemData> iDatas=null;
		if (datas!=null){
			iDatas=new ArrayList<OverlayItemData>(datas.size());
			for(Building b:datas){
				if (b!=null){
					OverlayItemData iData=new OverlayItemData(b.name,b.address,b.lon,b.lat,b);
					iDatas.add(iData);
				}
			}
		}
    	mGoogleMapHelper.setItems(iDatas,R.drawable.map_marker,new SimpleInterface<OverlayItemData>(){
			@Override
			public boolean CallFunction(OverlayItemData obj) {
				if ((obj!=null)&&(obj.tag!=null)&&(obj.tag instanceof Building)){
					GoogleMapActivity.this.onClickOnBuilding((Building)obj.tag);
				}else{
					ToolToast.ShowMsg(App.CONTEXT,"Click on null building");
				}
				return false;
			}}, true);
	}
	
	private void onClickOnBuilding(Building building){
		ConfActivityTool.switchToBuildingActivity(building.bid, GoogleMapActivity.this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageViewCorner:
			onButtonCorner();
			break;
		case R.id.imageViewOverlays:
			onButtonOverlays();
			break;
		case R.id.imageViewZoomOut:
			onButtonZoomOut();
			break;
		case R.id.imageViewZoomIn:
			onButtonZoomIn();
			break;
		}
		
	}
	
	private void onButtonCorner(){
		this.mGoogleMapHelper.centerToLastLocation();
	}
	private void onButtonOverlays(){
		ArrayList<Building> buildings=getAllBuildings();
		ToolsForMapActivity.showBuildingSelectDialog(this, R.string.map_select_building, onClickBuildingListener, buildings);
	}
	
	/**
	 * A dialog pick only pans the map. It does not open the building activity the way a marker tap
	 * does.
	 */
	SimpleInterface<Object> onClickBuildingListener=new SimpleInterface<Object>(){
		@Override
		public boolean CallFunction(Object selected) {
			if ((selected!=null)&&(selected instanceof Building)){
				onClickDialogBuildingItem((Building)selected);
			}
			return false;
		}};
	
	private void onClickDialogBuildingItem(Building b){
		GeoPoint point=GeoPointTool.getGeoPoint(b.lon,b.lat);
		mGoogleMapHelper.animateTo(point);
	}

	public ArrayList<Building> getAllBuildings(){
		return VenueCache.getAllBuildings();
	}
	
	private void onButtonZoomOut(){
		this.mGoogleMapHelper.zoomOut();
	}
	
	private void onButtonZoomIn(){
		this.mGoogleMapHelper.zoomIn();
	}
	
	/**
	 * Tells the map framework that no route is displayed.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

}
