/*
 * Navigation between the conference screens. Each method packs the target's ID into a Bundle under
 * a fixed key ("sid", "iid", "bid", "pid", "nid" or "tag") and passes it to
 * SwitchActivityTool.Switch with the target activity class and a flag that finishes the current
 * screen. The receiving activities must read the same keys. switchToMainActivity always passes
 * true, the three-argument session method lets the caller choose, and the rest pass false or use
 * the overload without the flag.
 */
package com.test.conf.tool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.test.conf.R;
import com.test.conf.activity.MainActivity;
import com.test.conf.activity.agenda.ASessionActivity;
import com.test.conf.activity.message.NewsDetailActivity;
import com.test.conf.activity.message.NotificationDetailActivity;
import com.test.conf.activity.venue.BuildingActivity;
import com.test.conf.activity.venue.FloorPlanActivity;
import com.test.conf.activity.venue.GoogleMapActivity;
import com.test.conf.activity.venue.RoomActivity;
import com.test.conf.db.data.Position;
import com.test.conf.db.data.Room;
import com.test.conf.db.data.UserSubscribe;

public class ConfActivityTool {

	/**
	 * The tab argument is stored under the key "tag" for MainActivity.
	 */
	public static void switchToMainActivity(final Activity activity, String tab){
		Bundle bundle = new Bundle();
		bundle.putString("tag", tab);
		SwitchActivityTool.Switch(activity, MainActivity.class, true, bundle);
	}

	public static void switchToASessionActivity(final long sid, final Activity activity){
		switchToASessionActivity(sid, activity, false);
	}
	
	public static void switchToASessionActivity(final long sid, final Activity activity, boolean finishCurrent){
		Bundle arg = new Bundle();
		arg.putLong("sid", sid);
		SwitchActivityTool.Switch(activity, ASessionActivity.class, finishCurrent, arg);
	}

	/**
	 * An item opens in the same session activity; the extra "iid" picks the item within session
	 * sid.
	 */
	public static void switchToAItemActivity(final long sid, final int iid, final Activity activity){

		Bundle arg = new Bundle();
		arg.putLong("sid", sid);
		arg.putInt("iid", iid);

		SwitchActivityTool.Switch(activity, ASessionActivity.class, false, arg);
	}

	/**
	 * switch to the session or the item of a user subscription.
	 * @param activity
	 * @param us
	 */
	public static void switchToSessionOrItem(final Activity activity, final UserSubscribe us){
		// A null subscription is only logged, and no screen opens.
		if(us == null) {
			LogTool.d("User subscribe is null");
		}else if(us.isThisSubscribeASession()){
			//call session
			ConfActivityTool.switchToASessionActivity(us.sid, activity );
		}else{
			//call session of item
			ConfActivityTool.switchToAItemActivity(us.sid, us.iid, activity);
		}
	}

	public static void switchToBuildingActivity(long bid, Activity activity){
		Bundle bundle = new Bundle();
		bundle.putLong("bid", bid);
		SwitchActivityTool.Switch(activity, BuildingActivity.class, false, bundle);
	}

	/**
	 * Opens RoomActivity keyed by the room's pid, the same as switchToPositionActivity with that
	 * pid. room must not be null.
	 */
	public static void switchToRoomActivity(Room room, Activity activity){
		long pid = room.pid;
		Bundle bundle = new Bundle();
		bundle.putLong("pid", pid);
		SwitchActivityTool.Switch(activity, RoomActivity.class, false, bundle);
	}

	public static void switchToPositionActivity(long pid, Activity activity){
		Bundle bundle = new Bundle();
		bundle.putLong("pid", pid);
		SwitchActivityTool.Switch(activity, RoomActivity.class, false, bundle);
	}

	public static void switchToGoogleMapActivity(long bid, Activity activity){
		Bundle bundle = new Bundle();
		bundle.putLong("bid", bid);
		SwitchActivityTool.Switch(activity, GoogleMapActivity.class, false, bundle);
	}
	
	public static void switchToFloorPlanActivity(long pid, Activity activity){
		Bundle bundle = new Bundle();
		bundle.putLong("pid", pid);
		SwitchActivityTool.Switch(activity, FloorPlanActivity.class, false, bundle);
	}

	public static void switchToFloorPlanActivity(Position position, Activity activity){
		// A null position shows an invalid-position toast instead of navigating.
		if (position == null) {
			ToolToast.ShowUIMsg(activity, R.string.invalid_position);
		} else {
			Bundle bundle = new Bundle();
			bundle.putLong("pid", position.pid);
			SwitchActivityTool.Switch(activity, FloorPlanActivity.class, false, bundle);
		}
	}
	
	/**
	 * Opens the floor plan with no "pid" in the extras.
	 */
	public static void switchToFloorPlanActivity(Activity activity){
		SwitchActivityTool.Switch(activity, FloorPlanActivity.class, false);
	}

	/**
	 * Any exception, such as ActivityNotFoundException when no app can view the URL, is caught and
	 * shown as a toast.
	 */
	public static void switchToUrlPage(Activity activity, String url){
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			
			activity.startActivity(intent);
		}
		catch(Exception e){
			ToolToast.ShowUIMsg("Fail to swith:"+e+":"+e.getMessage());
		}
	}
	
	/**
	 * News and notifications both use the key "nid"; only the target class tells them apart.
	 */
	public static void switchToANewsActivity(long nid, Activity activity){
		Bundle arg = new Bundle();
		arg.putLong("nid", nid);
		SwitchActivityTool.Switch(activity, NewsDetailActivity.class, false, arg);
	}
	
	public static void switchToANotificationActivity(long nid, Activity activity){
		Bundle arg = new Bundle();
		arg.putLong("nid", nid);
		SwitchActivityTool.Switch(activity, NotificationDetailActivity.class, false, arg);
	}

}
