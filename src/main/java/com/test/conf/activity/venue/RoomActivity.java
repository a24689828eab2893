/*
 * Shows one room or position, chosen by the long extras "pid" or "rid" and resolved through
 * VenueCache. When both ids are valid, pid wins; from whichever object is found, the other one and
 * the building are taken from its links. BuildingOrRoomViews renders them. The adapter's detail
 * and view callbacks open the building screen or the map for a Building item, and the map click
 * opens the floor plan at the position.
 */
package com.test.conf.activity.venue;

import android.os.Bundle;
import android.view.View;

import com.test.conf.R;
import com.test.conf.activity.base.VenueBaseActivity;
import com.test.conf.activity.venue.adapter.BuildingOrRoomItemData;
import com.test.conf.data.VenueCache;
import com.test.conf.db.data.Building;
import com.test.conf.db.data.Position;
import com.test.conf.db.data.Room;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.tool.ToolToast;

public class RoomActivity extends VenueBaseActivity {
	/**
	 * Created when the field is initialised, but it needs parse(this) in onCreate before
	 * setAsRoomPosition can render.
	 */
	BuildingOrRoomViews bor = new BuildingOrRoomViews(this);

	/**
	 * The value -1 marks an id that was not passed; any negative value counts as absent.
	 */
	private long pid = -1;
	private Position position = null;
	private long rid = -1;
	private Room room = null;
	private Building building = null;
	
	/**
	 * Opens the building screen when the tapped item wraps a Building; any other item, or none,
	 * shows an invalid-building toast. The callback always returns false.
	 */
	private SimpleInterface<BuildingOrRoomItemData> mOnClickDetailListener = new SimpleInterface<BuildingOrRoomItemData>() {
		public boolean CallFunction(BuildingOrRoomItemData obj) {
			if(obj != null && obj.data != null && obj.data instanceof Building) {
				Building building = (Building) obj.data;
				ConfActivityTool.switchToBuildingActivity(building.bid, RoomActivity.this);
			} else {
				ToolToast.ShowUIMsg(R.string.invalid_building);
			}
			return false;
		}
	};
	
	/**
	 * Same check as the detail listener, but it opens the map for the building id.
	 */
	private SimpleInterface<BuildingOrRoomItemData> mOnClickViewListener = new SimpleInterface<BuildingOrRoomItemData>() {
		public boolean CallFunction(BuildingOrRoomItemData obj) {
			if(obj != null && obj.data != null && obj.data instanceof Building) {
				Building building = (Building) obj.data;
				ConfActivityTool.switchToGoogleMapActivity(building.bid, RoomActivity.this);
			} else {
				ToolToast.ShowUIMsg(R.string.invalid_building);
			}
			return false;
		}
	};
	
	View.OnClickListener onClickMapListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Passes the position field as it stands at click time, which is null when a room was
			// found without a linked position.
			ConfActivityTool.switchToFloorPlanActivity(position, RoomActivity.this);
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_building_or_room);
		addTitleBackButton();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			rid = bundle.getLong("rid", -1);
			pid = bundle.getLong("pid", -1);
		}
		
		// With neither id, the screen keeps its layout but no title or content.
		if(rid < 0 && pid < 0) {
			ToolToast.ShowUIMsg(R.string.invalid_position);
			return;
		}
		
		// pid is checked first, so it takes precedence: pid=5 with rid=3 shows position 5 and
		// ignores the room id.
		if(pid >= 0) {
			position = VenueCache.getPosition(pid);
			if(position != null) {
				this.room = position.room;
				this.building = position.building;
			}
		} else if(rid >= 0) {
			this.room = VenueCache.getRoom(rid);
			if(room != null) {
				this.position = room.position;
				this.building = room.building;
			}
		}
		
		// Also catches ids that are not found in VenueCache.
		if(this.room == null && this.position == null) {
			ToolToast.ShowUIMsg(R.string.invalid_position);
			return;
		}
		
		// The room title is used whenever a room was resolved, even when a position exists as
		// well.
		if(this.room != null) {
			setTitle(R.string.venue_room);
		} else {
			setTitle(R.string.venue_position);
		}
		bor.parse(this);
		bor.setAsRoomPosition(room, position, building, onClickMapListener);
		bor.mItemAdapter.setOnClickDetailListener(this.mOnClickDetailListener);
		bor.mItemAdapter.setOnClickViewListener(this.mOnClickViewListener);
	}

}
