/*
 * Search screen over buildings, rooms and positions. ActivitySearchHelp drives the flow: it passes
 * the typed words to the DB listener, which runs DBCall.searchBuildingOrRoom, then hands the list
 * to the finish listener, which loads the adapter. Tapping a row reads that row's ViewCache tag
 * and opens the building, room or position screen according to the item's runtime type.
 */
package com.test.conf.activity.venue;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.activity.base.VenueBaseActivity;
import com.test.conf.activity.venue.adapter.SearchBuildingOrRoomAdapter;
import com.test.conf.db.data.Building;
import com.test.conf.db.data.BuildingOrPositionOrRoom;
import com.test.conf.db.data.Position;
import com.test.conf.db.data.Room;
import com.test.conf.interfaces.DataParamInterface;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.tool.ToolToast;
import com.test.conf.view.ActivitySearchHelp;

import java.util.ArrayList;

public class SearchBuildingOrRoomActivity extends VenueBaseActivity {
	
	/**
	 * Search helper typed to the list the DB listener returns and the finish listener receives.
	 */
	ActivitySearchHelp<ArrayList<BuildingOrPositionOrRoom>> mActivitySearchHelp = new ActivitySearchHelp<ArrayList<BuildingOrPositionOrRoom>>();
	/**
	 * Holds the current results; each row's view carries a ViewCache tag that the click listener
	 * reads.
	 */
	SearchBuildingOrRoomAdapter mAdapter = new SearchBuildingOrRoomAdapter(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		setTitle(R.string.venue_search_building_or_room);
		addTitleBackButton();
		
		// The helper is bound to this activity before the adapter and both listeners are attached.
		mActivitySearchHelp.parse(this);
		mActivitySearchHelp.setAdapter(mAdapter);
		mActivitySearchHelp.setOnItemClickListener(mOnItemClickListener);
		
		mActivitySearchHelp.setOnDBInsideListenr(new DataParamInterface<String, ArrayList<BuildingOrPositionOrRoom>>(){

			@Override
			public ArrayList<BuildingOrPositionOrRoom> CallFunction(
					String param) {
				return realCallDBSearch(param);
			}
			
		});
		
		mActivitySearchHelp.setOnOnDBFinishListenr(new SimpleInterface<ArrayList<BuildingOrPositionOrRoom>>() {

			@Override
			public boolean CallFunction(ArrayList<BuildingOrPositionOrRoom> obj) {
				searchResult(obj);
				// The return value is always false.
				return false;
			}
			
		});
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The helper gets its own teardown call along with the activity.
		mActivitySearchHelp.onDestroy();
	}

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Object tag = view.getTag();
			// Rows without a ViewCache tag are ignored; rows whose cached data is null are skipped
			// below.
			if(tag == null || !(tag instanceof SearchBuildingOrRoomAdapter.ViewCache)) {
				return;
			}

			SearchBuildingOrRoomAdapter.ViewCache vc = (SearchBuildingOrRoomAdapter.ViewCache)tag;
			if(vc.data != null) {
				onClickBuildingOrRoom(vc.data);
			}
		}
	};
	
	private void onClickBuildingOrRoom(BuildingOrPositionOrRoom item) {
		if(item == null) {
			return;
		}
		// Checked in the order Building, Room, Position. An item of none of these types does
		// nothing. A Room is passed as the object, while buildings and positions are passed by id.
		if(item instanceof Building) {
			Building building = (Building) item;
			ConfActivityTool.switchToBuildingActivity(building.bid, this);
		} else if(item instanceof Room) {
			Room room = (Room) item;
			ConfActivityTool.switchToRoomActivity(room, this);
		} else if(item instanceof Position) {
			Position position = (Position) item;
			ConfActivityTool.switchToPositionActivity(position.pid, this);
		}
	}
	
	/**
	 * Protected, so a subclass can replace the query while keeping the rest of the search flow.
	 */
	protected ArrayList<BuildingOrPositionOrRoom> realCallDBSearch(String searchWords) {
		return DBCall.searchBuildingOrRoom(searchWords);
	}
	
	private void searchResult(ArrayList<BuildingOrPositionOrRoom> datas) {
		// The adapter is set even for null or empty results, so older results are replaced before
		// the no-results toast appears.
		mAdapter.setDatas(datas);
		if(datas == null || datas.size() == 0) {
			ToolToast.ShowUIMsg(R.string.no_search_results);
		}
	}
}
