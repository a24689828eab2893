/*
 * Floor plan screen with indoor locating. The intent's "rid", "pid" and "openlocating" extras are
 * read by parseIntent, which resolves a Position through VenueCache and passes it to the base
 * class's loadAllBuilding. IndoorLocatingTool reports position and heading through two callbacks;
 * these update the address text, reload the buildings for the new location and move the marker
 * through mFloorPlanHelper. Locating starts only when the location service is on,
 * mIsLocatingOpened records whether it is on, and the tool is closed in onPause and restored in
 * onResume. The five toolbar images share one onClick that dispatches by view id to zoom, center,
 * search or position selection.
 */
package com.test.conf.activity.venue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.activity.venue.tool.ToolsForMapActivity;
import com.test.conf.data.VenueCache;
import com.test.conf.db.data.Position;
import com.test.conf.db.data.Room;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.IndoorLocatingTool;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.SwitchActivityTool;
import com.test.conf.tool.ToolToast;
import com.test.conf.view.SwitchImageView;

public class FloorPlanActivity extends FloorPlanBaseActivity implements View.OnClickListener {

	// intent param
	public static final String TAG_OPEN_LOCATING = "openlocating";

	IndoorLocatingTool mLocatingTool;
	SwitchImageView switchImageViewLocating;
	LinearLayout linearLayoutHint;
	TextView textViewPosition;

	// intent param
	private long rid = -1;
	private long pid = -1;
	private boolean mOpenLocating = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_floor_plan);
		setTitle(R.string.venue_floor_plan);
		addTitleBackButton();

		// Both callbacks are field initialisers, so they are already non-null when they are passed
		// here in onCreate.
		mLocatingTool = new IndoorLocatingTool(mUpdateLocationCallBack,
				mUpdateAngleCallBack, this);

		initFloorPlan();

		// ====== init buttons
		// switchImageViewLocating
		switchImageViewLocating = (SwitchImageView) findViewById(R.id.switchImageViewLocating);
		switchImageViewLocating.setDefaultResID(R.drawable.map_switch_n,
				new int[] { R.drawable.map_switch_n,
						R.drawable.map_switch_n2 }, 1500);

		switchImageViewLocating.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Works as a toggle on mIsLocatingOpened, which changes only when an open succeeds
				// or a close runs.
				if (mIsLocatingOpened) {
					tryCloseLocating();
				} else {
					tryOpenLocating();
				}
			}
		});

		// linearLayoutHint
		linearLayoutHint = (LinearLayout) findViewById(R.id.linearLayoutHint);
		// The hint stays hidden until locating is actually turned on.
		linearLayoutHint.setVisibility(View.GONE);

		// text view
		textViewPosition = (TextView) findViewById(R.id.textViewPosition);

		// image view
		// ==========
		View viewCorner = findViewById(R.id.imageViewCorner);
		// All five toolbar images share this activity's onClick, which picks the action by view
		// id.
		viewCorner.setOnClickListener(this);
		// ===========
		View viewOverlays = findViewById(R.id.imageViewOverlays);
		viewOverlays.setOnClickListener(this);
		// ===========
		View viewSearch = findViewById(R.id.imageViewSearch);
		viewSearch.setOnClickListener(this);
		// ======
		View viewZoomOut = findViewById(R.id.imageViewZoomOut);
		viewZoomOut.setOnClickListener(this);
		// ======
		View viewZoomIn = findViewById(R.id.imageViewZoomIn);
		viewZoomIn.setOnClickListener(this);

		// ====== parse intent
		parseIntent(getIntent(), false);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Locating stops while the screen is in the background. mIsLocatingOpened is not changed,
		// so the toggle keeps its state across a pause.
		mLocatingTool.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLocatingTool.restore();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Runs when an intent reaches an existing instance. isNewIntent true stops an intent
		// without a usable position from reloading the view with no position.
		parseIntent(intent, true);
	}

	private void tryOpenLocating() {
		boolean isOpen = IndoorLocatingTool.isLocationServiceOpened();
		// With the service off, only a toast is shown: the flag, animation and hint stay
		// unchanged.
		if (!isOpen) {
			ToolToast.ShowUIMsg(R.string.floor_plan_indoor_locating_is_closed);
		} else {
			ToolToast.ShowUIMsg(R.string.floor_plan_indoor_locating_open);
			switchImageViewLocating.startSwitch();
			mLocatingTool.open();
			mIsLocatingOpened = true;
			linearLayoutHint.setVisibility(View.VISIBLE);
		}
	}

	private void tryCloseLocating() {
		ToolToast.ShowUIMsg(R.string.floor_plan_indoor_locating_close);
		switchImageViewLocating.stopSwitch();
		mLocatingTool.close();
		mIsLocatingOpened = false;
		linearLayoutHint.setVisibility(View.GONE);
		// Clears the last location marker, so a stale position is not left on the map.
		mFloorPlanHelper.removeLastLocationOverlay();
	}

	// =====================
	// intent infor
	private void parseIntent(Intent intent, boolean isNewIntent) {
		Position position = null;

		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			rid = bundle.getLong("rid", -1);
			pid = bundle.getLong("pid", -1);

			mOpenLocating = bundle.getBoolean(FloorPlanActivity.TAG_OPEN_LOCATING, false);
		} else {
			rid = -1;
			pid = -1;
		}

		// rid takes precedence over pid. For example, with rid 5 missing from the cache and pid 7,
		// the position stays null and the pid is never consulted, so the check below shows the
		// not-found toast.
		if (rid >= 0) {
			Room room = VenueCache.getRoom(rid);
			if (room != null) {
				position = room.position;
			}
		} else if (pid >= 0) {
			position = VenueCache.getPosition(pid);
		}

		// The toast appears only when a pid was supplied; a bad rid alone fails silently.
		if (pid >= 0 && position == null) {
			ToolToast.ShowMsg(this, "Request postion is not found!");
		}

		// A resolved position is always loaded. With none, only the first parse, from onCreate,
		// loads with null, and a later intent keeps the current view.
		if (position != null) {
			loadAllBuilding(position, true);

		} else {
			if (!isNewIntent) {
				loadAllBuilding(null, true);
			}
		}

		// ====== handle locating
		if (mOpenLocating) {
			tryOpenLocating();
		}
	}

	// click listener
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imageViewCorner:
			onButtonCorner();
			break;

		case R.id.imageViewOverlays:
			onButtonOverlays();
			break;

		case R.id.imageViewSearch:
			onButtonSearch();
			break;

		case R.id.imageViewZoomOut:
			onButtonZoomOut();
			break;

		case R.id.imageViewZoomIn:
			onButtonZoomIn();
			break;

		default:
			break;
		}
	}

	// ===============================
	// button listener
	private void onButtonCorner() {
		mFloorPlanHelper.centerToLastLocation();
	}

	private void onButtonOverlays() {
		// The dialog lists mCurrentPositions, and a choice is reported through
		// onClickPositionListener.
		ToolsForMapActivity.showPositionSelectDialog(this,
				R.string.floor_plan_select_positions, onClickPositionListener,
				mCurrentPositions);

	}

	private void onButtonSearch() {
		SwitchActivityTool.Switch(this, SearchBuildingOrRoomActivity.class);
	}

	private void onButtonZoomOut() {
		mFloorPlanHelper.zoomOut();
	}

	private void onButtonZoomIn() {
		mFloorPlanHelper.zoomIn();
	}

	// ------------------
	// item click listener
	SimpleInterface<Object> onClickPositionListener = new SimpleInterface<Object>() {
		@Override
		public boolean CallFunction(Object obj) {
			// Selections that are not a Position are ignored.
			if (obj != null && obj instanceof Position) {
				onClickShowPosition((Position) obj);
			}

			return false;
		}
	};

	private void onClickShowPosition(Position position) {
		mFloorPlanHelper.centerToPosition(position);
	}

	// ================
	// location Tool
	// handle location update
	SimpleInterface<Position> mUpdateLocationCallBack = new SimpleInterface<Position>() {
		@Override
		public boolean CallFunction(Position obj) {
			updateLocation(obj);
			return false;
		}
	};
	SimpleInterface<Float> mUpdateAngleCallBack = new SimpleInterface<Float>() {
		@Override
		public boolean CallFunction(Float obj) {
			// The Float argument is unboxed into updatePhoneAngle's float parameter.
			updatePhoneAngle(obj);
			return false;
		}
	};

	public boolean mIsLocatingOpened = false;

	private void updateLocation(Position loc) {
		if (loc != null) {
			// For example, a position named A on fpid 3 at x 10 and y 20 gives "A:3:(10,20)",
			// followed by ",b:" and the building name and ",fp:" and the floor plan name when
			// those are set.
			String msg = loc.name + ":" + loc.fpid + ":(" + loc.x + "," + loc.y + ")";
			if (loc.building != null) {
				msg += ",b:" + loc.building.name;
			}
			if (loc.floorPlan != null) {
				msg += ",fp:" + loc.floorPlan.name;
			}

			updateAddress(msg);
			LogTool.d(this, "updateLocation:" + msg);

			// Reloads with the located position so the displayed building and floor follow the
			// user before the marker is moved.
			loadAllBuilding(loc, false);

			mFloorPlanHelper.updateLocation(loc);
		}
	}

	private void updatePhoneAngle(float angle) {
		mFloorPlanHelper.updatePhoneAngle(angle);
	}

	private void updateAddress(String address) {
		// The text falls back to the unknown-address string on null; updateLocation always passes
		// a non-null message.
		if (address != null) {
			textViewPosition.setText(address);
		} else {
			textViewPosition.setText(R.string.map_unknown_address);
		}
	}

}
