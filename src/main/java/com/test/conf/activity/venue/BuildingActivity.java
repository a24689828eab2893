/*
 * Shows one building, taken from the launching intent's "bid" extra and looked up in VenueCache. A
 * missing, negative or unknown id only shows a toast, and the layout's views are never bound or
 * filled. When the building is found, BuildingOrRoomViews binds and fills the layout, and three
 * listeners route taps: a room row's detail action opens that room, its view action opens the
 * floor plan by the room's pid, and the map button opens the map for the building id.
 */
package com.test.conf.activity.venue;

import android.os.Bundle;
import android.view.View;

import com.test.conf.R;
import com.test.conf.activity.base.VenueBaseActivity;
import com.test.conf.activity.venue.adapter.BuildingOrRoomItemData;
import com.test.conf.data.VenueCache;
import com.test.conf.db.data.Building;
import com.test.conf.db.data.Room;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.tool.ToolToast;

public class BuildingActivity extends VenueBaseActivity {

	/**
	 * Built during field initialisation with this activity as its Context, so its adapters exist
	 * before onCreate, but its view fields stay null until parse runs.
	 */
	BuildingOrRoomViews bor = new BuildingOrRoomViews(this);

	// intent param
	public long bid = -1;

	/**
	 * Stays null when the id is invalid or not cached; the map listener checks this before
	 * switching screens.
	 */
	public Building building = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_building_or_room);
		setTitle(R.string.venue_building);
		addTitleBackButton();

		// ==================
		// parse intent
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			bid = bundle.getLong("bid", -1);
		}

		// getLong returns -1 when the extra is absent, and bid stays -1 when there are no extras
		// at all, so both cases land here.
		if (bid < 0) {
			ToolToast.ShowUIMsg(R.string.invalid_building);
		} else {
			building = VenueCache.getBuilding(bid);

			if (building == null) {
				ToolToast.ShowUIMsg(R.string.invalid_building);
			} else {

				// parse must come first, because setAsBuilding writes into the views that parse
				// looks up.
				bor.parse(this);
				bor.setAsBuilding(building, onClickMapListener);
				bor.mItemAdapter.setOnClickDetailListener(mOnClickDetailListener);
				bor.mItemAdapter.setOnClickViewListener(mOnClickViewListener);
			}
		}

	}

	private SimpleInterface<BuildingOrRoomItemData> mOnClickDetailListener = new SimpleInterface<BuildingOrRoomItemData>() {
		@Override
		public boolean CallFunction(BuildingOrRoomItemData obj) {
			// Only rows whose data is a Room are acted on; setAsBuilding puts the Room itself into
			// each row, so this cast recovers it.
			if (obj != null && obj.data != null && obj.data instanceof Room) {
				Room room = (Room) obj.data;
				ConfActivityTool.switchToRoomActivity(room, BuildingActivity.this);
			} else {
				ToolToast.ShowUIMsg(R.string.invalid_room);
			}
			return false;
		}
	};

	private SimpleInterface<BuildingOrRoomItemData> mOnClickViewListener = new SimpleInterface<BuildingOrRoomItemData>() {
		@Override
		public boolean CallFunction(BuildingOrRoomItemData obj) {
			if (obj != null && obj.data != null && obj.data instanceof Room) {
				Room room = (Room) obj.data;
				// Passes the room's pid, not the room object, so the floor plan screen gets a
				// position id.
				ConfActivityTool.switchToFloorPlanActivity(room.pid, BuildingActivity.this);
			} else {
				ToolToast.ShowUIMsg(R.string.invalid_room);
			}
			return false;
		}
	};

	View.OnClickListener onClickMapListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The listener is attached only after a building was found, so this branch is a guard
			// rather than the usual path.
			if (building == null) {
				ToolToast.ShowUIMsg(R.string.invalid_building);
			} else {
				ConfActivityTool.switchToGoogleMapActivity(bid, BuildingActivity.this);
			}
		}
	};

}
