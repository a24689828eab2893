/*
 * Drives a floor-plan screen as a three-step cascade: a building is chosen, its floor plans fill
 * the list, and one floor plan's picture and position markers are loaded into the map view. The
 * building comes from a focus position, from the first cached building, or from a dialog. The
 * chosen building, floor plans, floor plan and positions are kept in fields, and each step
 * refetches from VenueCache only when forced, when nothing is cached, or when the selection
 * changed. initFloorPlan must run before any load method, because loading a building writes to
 * buttonBuildings. Tapping a marker opens that position's activity.
 */
package com.test.conf.activity.venue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.test.conf.App;
import com.test.conf.R;
import com.test.conf.activity.base.VenueBaseActivity;
import com.test.conf.activity.venue.adapter.FloorPlanButtonsAdapter;
import com.test.conf.activity.venue.tool.ToolsForMapActivity;
import com.test.conf.data.VenueCache;
import com.test.conf.db.data.Building;
import com.test.conf.db.data.FloorPlan;
import com.test.conf.db.data.Position;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.StringTool;
import com.test.conf.tool.ToolToast;
import com.test.conf.view.floorplan.FloorPlanHelper;
import com.test.conf.view.floorplan.FloorPlanMapView;
import com.test.conf.view.googlemap.OverlayItemData;

import java.util.ArrayList;

public class FloorPlanBaseActivity extends VenueBaseActivity{
	
	FloorPlanHelper mFloorPlanHelper=new FloorPlanHelper(this);
	
	Button buttonBuildings;
	ListView listViewFloorPlans;
	FloorPlanButtonsAdapter mFloorPlanButtonsAdapter=new FloorPlanButtonsAdapter(this);

	/**
	 * Needs the layout already set, since every view here is looked up with findViewById.
	 */
	protected void initFloorPlan() {
		mFloorPlanHelper.initView(R.id.floorPlanMapView);
		buttonBuildings=(Button)findViewById(R.id.buttonBuildings);
		buttonBuildings.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				FloorPlanBaseActivity.this.onButtonBuildings();
			}
			
		});
		
		listViewFloorPlans=(ListView)findViewById(R.id.listViewFloorPlans);
		listViewFloorPlans.setAdapter(mFloorPlanButtonsAdapter);
		listViewFloorPlans.setOnItemClickListener(onFloorPlanClickListener);

	}
	
	private void onButtonBuildings(){
		ArrayList<Building> buildings=VenueCache.getAllBuildings();
		ToolsForMapActivity.showBuildingSelectDialog(this, R.string.map_select_building, onClickBuildingListener, buildings);
	}
	/**
	 * Anything that is not a Building, including null, is ignored, and the callback returns false.
	 */
	SimpleInterface<Object> onClickBuildingListener=new SimpleInterface<Object>(){
		@Override
		public boolean CallFunction(Object selected) {
			if ((selected!=null)&&(selected instanceof Building)){
				onClickBuilding((Building)selected);
			}
			return false;
		}};
		
	private void onClickBuilding(Building building){
		// A dialog pick passes no focus position and forces a reload, so the first floor plan of
		// that building is selected.
		loadFloorPlansInBuilding(null,true,building);
	}
		
	AdapterView.OnItemClickListener onFloorPlanClickListener=new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			onClickFloorPlane(position);
		}
	};
		
	/**
	 * The row position indexes mCurrentFloorPlans directly, because reloadFloorPlanButtons hands
	 * the adapter this same list. A null list, an out-of-range index or a null entry is only
	 * logged.
	 */
	private void onClickFloorPlane(int index){
		if (mCurrentFloorPlans==null){
			LogTool.d(this, "Floor plan is null");
			
		}else{
			int count=mCurrentFloorPlans.size();
			if ((index>=0)&&(index<count)){
				FloorPlan floorPlan=mCurrentFloorPlans.get(index);
				if (floorPlan==null){
					LogTool.d(this, "Floor plan is null");
				}else{
					// Forced, so tapping the floor plan already shown still reloads its picture
					// and markers.
					loadRoomsAndPositionsInFloorPlan(null,true,floorPlan);
				}
			}else{
				LogTool.d(this, "Click on invalid floor plan: wrong index :"+index);
			}
		}
	}
	
	

	ArrayList<Building> mAllBuildings=null;
	
	/**
	 * The building list is fetched once and reused unless bForce is set. The building is matched
	 * by the focus floor plan's bid. Without a focus floor plan, the first building is used. If
	 * there is no match, b stays null and the next call shows the invalid-building toast.
	 */
	protected void loadAllBuilding(Position focusPosition,boolean bForce){
		if ((mAllBuildings==null)||bForce){
			mAllBuildings=VenueCache.getAllBuildings();
		}
		Building b=null;
		if (mAllBuildings!=null){
			if ((focusPosition!=null)&&(focusPosition.floorPlan!=null)){
				long bid=focusPosition.floorPlan.bid;
			
				for(Building b1:mAllBuildings){
					if ((b1!=null)&&(b1.bid==bid)){
						b=b1;
						break;
					}
				}
			}else{
				if (mAllBuildings.size()>0){
					b=mAllBuildings.get(0);
				}
			}
		}
		loadFloorPlansInBuilding(focusPosition,bForce,b);

	}

	Building mCurrentBuilding=null;
	ArrayList<FloorPlan> mCurrentFloorPlans=null;
	/**
	 * The building field and the button text change first. Floor plans are refetched when forced,
	 * when none are cached, or when the bid differs. The plan whose fpid equals the focus fpid is
	 * selected, else the first one. If the focus fpid is missing, nothing is selected and the
	 * invalid-floor-plan toast follows.
	 */
	private void loadFloorPlansInBuilding(Position focusPosition,boolean bForce,Building b) {
		Building currentBuilding=b;
		if (b==null){
			ToolToast.ShowUIMsg(R.string.invalid_building);
			return;
		}
		
		boolean bSameBuilding=false;
		if((mCurrentBuilding!=null)&&(b!=null)){
			if (mCurrentBuilding.bid == b.bid){
				bSameBuilding=true;
			}
		}
		mCurrentBuilding=b;
		FloorPlan floorPlanToBeSelect=null;
		
		String buttonText=currentBuilding.name;
		buttonBuildings.setText(buttonText);
		
		if ((mCurrentFloorPlans==null)||bForce||(!bSameBuilding)){
			mCurrentFloorPlans=VenueCache.getAllFloorPlansInBuilding(currentBuilding.bid);
		}
		if (mCurrentFloorPlans!=null){
			if (focusPosition!=null){
				long fpid=focusPosition.fpid;
				for(FloorPlan fp:mCurrentFloorPlans){
					if (fp.fpid == fpid){
						floorPlanToBeSelect=fp;
						break;
					}
				}
			}else{
				if (mCurrentFloorPlans.size()>0){
					floorPlanToBeSelect=mCurrentFloorPlans.get(0);
				}
			}
			
		}
		
		// The list is refreshed even when no floor plan could be selected.
		reloadFloorPlanButtons();
		
		loadRoomsAndPositionsInFloorPlan(focusPosition, bForce, floorPlanToBeSelect);
	}

	/**
	 * Loading is skipped only when the same fpid is shown and bForce is false. The adapter marks
	 * the selected fpid before the picture and markers load.
	 */
	private void loadRoomsAndPositionsInFloorPlan(Position focusPosition,boolean bForce,FloorPlan fp) {
		boolean bSameFloorPlan=false;
		if (fp==null){
			ToolToast.ShowUIMsg(R.string.invalid_floor_plan);
			return;
		}
		if ((mCurrentFloorPlan!=null)&&(fp!=null)){
			if (mCurrentFloorPlan.fpid == fp.fpid){
				bSameFloorPlan=true;
			}
		}
		if ((mCurrentFloorPlan==null)||bForce||(bSameFloorPlan==false)){
			mCurrentFloorPlan=fp;
			long fpid=-1;
			if (mCurrentFloorPlan!=null){
				fpid=mCurrentFloorPlan.fpid;
			}
			mFloorPlanButtonsAdapter.setSelectFpid(fpid);
			realLoadRoomsAndPositions(focusPosition, fp);
		}
	}

	/**
	 * Callers pass a non-null fp. If the map view is null, only the markers are set.
	 */
	protected void realLoadRoomsAndPositions(Position focusPosition, FloorPlan fp) {
		ArrayList<Position> positions=VenueCache.getAllPositionsInFloorPlan(fp.bid,fp.fpid);
		String floorPlanPic=fp.pic;
		FloorPlanMapView view=mFloorPlanHelper.getMapView();
		if (view!=null){
			view.loadNewBitmap(floorPlanPic);
		}
		
		setPositionOverlaysInThisFloorPlan(focusPosition,positions);
	}
	
	ArrayList<Position> mCurrentPositions=null;
	/**
	 * Builds one overlay item per position. Room positions use map_marker and the room address cut
	 * to 30 characters. Other positions use map_marker_position and no detail. A null list clears
	 * the markers with index -1.
	 */
	private void setPositionOverlaysInThisFloorPlan(	Position focusPosition,ArrayList<Position> positions) {
		mCurrentPositions=positions;
		if (positions==null){
			mFloorPlanHelper.setPositionItemsAsBollenItem(null,-1,null,-1);
			return;
		}
		
		ArrayList<OverlayItemData> datas=null;
		if (positions!=null){
			datas=new ArrayList<OverlayItemData>(positions.size());
			for(Position p:positions){
				String detailMessage=null;
				if (p.room!=null){
					detailMessage=StringTool.getMaxString(p.room.address, 30);
				}
				OverlayItemData iData=new OverlayItemData(p.getName(),detailMessage,p.x,p.y,p);
				if (p.room!=null){
					iData.ownImgResID=R.drawable.map_marker;
				}else{
					iData.ownImgResID=R.drawable.map_marker_position;
				}
				datas.add(iData);
			}
		}
		// Defaults to the first marker. The loop does not break, so the last matching pid wins.
		// For example, pids [4,7,9] with focus pid 7 give index 1.
		int animateToIndex=0;
		if (focusPosition!=null){
			for(int i=0;i<positions.size();i++){
				Position p=positions.get(i);
				if (p.pid == focusPosition.pid){
					animateToIndex=i;
				}
			}
		}
		LogTool.d(this, "Animate to position item: index:"+animateToIndex);
		mFloorPlanHelper.setPositionItemsAsBollenItem(datas,R.drawable.map_marker,onClickItems,animateToIndex);

	}
	
	/**
	 * Only items tagged with a Position open an activity. Anything else shows the invalid-position
	 * toast.
	 */
	SimpleInterface<OverlayItemData> onClickItems=new SimpleInterface<OverlayItemData>(){
		@Override
		public boolean CallFunction(OverlayItemData obj) {
			if ((obj!=null)&&(obj.tag!=null)&&(obj.tag instanceof Position)){
				onClickOnPosition((Position)obj.tag);
			}else{
				ToolToast.ShowUIMsg(App.CONTEXT,R.string.invalid_position);
			}
			return false;
		}
	};
	
	private void onClickOnPosition(Position position){
		ConfActivityTool.switchToPositionActivity(position.pid, this);
	}
	
	/**
	 * The selected floor plan, compared by fpid in loadRoomsAndPositionsInFloorPlan.
	 */
	FloorPlan mCurrentFloorPlan=null;
	private void reloadFloorPlanButtons() {
		mFloorPlanButtonsAdapter.setDatas(mCurrentFloorPlans);
	}


}
