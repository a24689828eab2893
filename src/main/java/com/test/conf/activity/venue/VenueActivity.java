/*
 * Venue tab home, made of four PatchView panels that are each registered with PatchViewHelpTool:
 * buildings and rooms, where-am-I (by QR or Wi-Fi), floor plan, and map. The building list comes
 * from VenueCache. It is loaded on create, again on every resume, and after a successful server
 * sync started by tapping the footer. The footer icon spins from the start of the sync until
 * syncFinished runs, which each of the three listener outcomes calls.
 */
package com.test.conf.activity.venue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.test.conf.APICall;
import com.test.conf.R;
import com.test.conf.activity.base.VenueBaseActivity;
import com.test.conf.activity.venue.adapter.VenueBuildingAdapter;
import com.test.conf.activity.venue.adapter.VenueRoomAdapter;
import com.test.conf.api.all.VenueBean;
import com.test.conf.api.common.AbstractRequestListener;
import com.test.conf.api.exception.APIServerError;
import com.test.conf.data.AccountManager;
import com.test.conf.data.VenueCache;
import com.test.conf.db.data.Building;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.SwitchActivityTool;
import com.test.conf.tool.ToolToast;
import com.test.conf.view.TwoRowListView.TwoRowListView;
import com.test.conf.view.patchview.PatchView;
import com.test.conf.view.patchview.PatchViewHelpTool;
import com.test.conf.view.patchview.PatchViewItemImageText;
import com.test.conf.view.patchview.PatchViewList;

import java.util.ArrayList;

public class VenueActivity extends VenueBaseActivity {

	private static final String TAG = "VenueActivity";

	ScrollView scrollView1;
	/**
	 * Footer icon that spins during a sync; it is assigned in setPatchViewBuilding and used by
	 * both animation methods.
	 */
	ImageView imageViewFooterMain;

	PatchViewHelpTool mPatchViewHelpTool = new PatchViewHelpTool();
	/**
	 * Shared by the list view and loadBuildingData; each reload replaces its data and selects the
	 * first building.
	 */
	VenueBuildingAdapter mBuildingAdapter = new VenueBuildingAdapter();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue);
		setNoFinishWhenSwitch();
		setTitle(R.string.main_tab_venue);

		mPatchViewHelpTool.init(this);

		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		if (scrollView1 != null) {
			scrollView1.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);
			scrollView1.setDrawingCacheEnabled(false);
		}

		// The building panel is set up first. It assigns imageViewFooterMain, which the sync
		// animation needs, and does the first data load.
		setPatchViewBuilding();
		setPatchViewWhereAmI();
		setPatchViewFloorPlan();
		setPatchViewGoogleMap();

		if (scrollView1 != null) {
			// Asks for a new layout pass once all four panels have been filled in.
			scrollView1.requestLayout();
		}
	}

	private void setPatchViewBuilding() {
		PatchView patchView = (PatchView) findViewById(R.id.patchViewBuilding);
		mPatchViewHelpTool.add(patchView);
		patchView.setTitle(R.string.venue_buildings_and_rooms);
		patchView.setHelp(R.string.venue_buildings_and_rooms_help);

		((TextView) findViewById(R.id.textViewFooterMain))
				.setText(R.string.venue_building_footer);
		imageViewFooterMain = (ImageView) findViewById(R.id.imageViewFooterMain);

		LinearLayout linearLayoutPatchViewFooter = (LinearLayout) findViewById(R.id.linearLayoutPatchViewFooter);
		View.OnClickListener onClickFooterListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onStartSyncWithServer();
			}
		};
		linearLayoutPatchViewFooter.setOnClickListener(onClickFooterListener);

		View imageViewSearch = findViewById(R.id.imageViewSearchBuilding);
		imageViewSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onGoToSearchBuilding();
			}

		});

		setBuildingView(patchView);
	}

	private void setBuildingView(PatchView patchView) {
		TwoRowListView twoRowListViewBuilding = (TwoRowListView) findViewById(R.id.twoRowListViewBuilding);
		twoRowListViewBuilding.setAdapter(mBuildingAdapter);
		// A tap on a building row selects that building in the adapter by its list position.
		twoRowListViewBuilding
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						VenueActivity.this.mBuildingAdapter
								.selectOnBuilding(position);
					}
				});
		// A sub-item tap opens the building when the row's data2 holds one. Otherwise it opens the
		// room in data, and a row with neither only logs an error.
		twoRowListViewBuilding
				.setOnSubItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (view == null) {
							LogTool.e("click on null room");
						}
						Object object = view.getTag();
						if (object == null
								|| !(object instanceof VenueRoomAdapter.ViewCache)) {
							LogTool.e("click on room with invalid tag");
						}
						VenueRoomAdapter.ViewCache vc = (VenueRoomAdapter.ViewCache) object;
						if (vc.data2 != null) {
							ConfActivityTool.switchToBuildingActivity(
									vc.data2.bid, VenueActivity.this);
						} else if (vc.data != null) {
							ConfActivityTool.switchToRoomActivity(vc.data,
									VenueActivity.this);
						} else {
							LogTool.e("click on null room");
						}
					}
				});

		// First load; onResume loads again, so on first display the list is read twice.
		loadBuildingData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		loadBuildingData();
	}

	private void loadBuildingData() {
		// Each reload resets the selection to index 0, whatever was selected before.
		ArrayList<Building> datas = VenueCache.getAllBuildings();
		mBuildingAdapter.setData(datas);
		mBuildingAdapter.selectOnBuilding(0);
	}

	private void syncFinished() {
		stopSyncAnimation();
	}

	/**
	 * The single place that decides which view the sync animation runs on.
	 */
	View getSyncAnimationView() {
		return imageViewFooterMain;
	}

	void stopSyncAnimation() {
		View animationView = getSyncAnimationView();
		animationView.clearAnimation();
	}

	void startSyncAnimation() {
		// Spins the view about its own centre, because the pivot is at 0.5 of its width and
		// height. One full turn takes 500 ms at constant speed, so it makes two turns per second
		// until clearAnimation stops it.
		RotateAnimation animation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		animation.setDuration(500);
		animation.setInterpolator(new LinearInterpolator());
		View animationView = getSyncAnimationView();
		animationView.startAnimation(animation);
	}

	private void onStartSyncWithServer() {
		ToolToast.ShowUIMsg(this, "Start to sync venue with server");
		startSyncAnimation();
		// The request uses the cid from AccountManager, and its outcome arrives in listenerVenue.
		APICall.venue(AccountManager.getCid(), listenerVenue);
	}

	/**
	 * Every outcome stops the spinner, but only success reloads the buildings from VenueCache.
	 */
	AbstractRequestListener<VenueBean> listenerVenue = new AbstractRequestListener<VenueBean>() {

		@Override
		public void onComplete(VenueBean bean) {
			ToolToast.ShowUIMsg(VenueActivity.this,
					"Success to sync venue with server");
			syncFinished();
			loadBuildingData();
		}

		@Override
		public void onAPIServerError(APIServerError apiServerError) {
			APICall.showUIMsg("Fail to sync venue with server", apiServerError);
			syncFinished();
		}

		@Override
		public void onFault(Throwable fault) {
			APICall.showUIMsg("Fail to sync venue with server", fault);
			syncFinished();
		}
	};

	private void onGoToSearchBuilding() {
		SwitchActivityTool.Switch(this, SearchBuildingOrRoomActivity.class);
	}

	private void setPatchViewWhereAmI() {
		PatchView patchViewWhereAmI = (PatchView) findViewById(R.id.patchViewWhereAmI);
		mPatchViewHelpTool.add(patchViewWhereAmI);
		patchViewWhereAmI.setTitle(R.string.venue_where_am_i);
		patchViewWhereAmI.setHelp(R.string.venue_where_am_i_help);

		PatchViewList patchViewListWhereAmI = (PatchViewList) findViewById(R.id.patchViewListWhereAmI);

		// Three parallel arrays: index i gives the text, image and target activity of the i-th
		// item. The loop uses the length of the text array, so all three must keep the same length
		// and order.
		int[] whereAmITextIDs = new int[] { R.string.venue_by_qr,
				R.string.venue_by_wifi };
		int[] whereAmIImageIDs = new int[] { R.drawable.venue_by_qr,
				R.drawable.venue_by_wifi };
		final Class[] whereAmIClasses = new Class[] { QRCodeActivity.class,
				WifiActivity.class };

		for (int i = 0; i < whereAmITextIDs.length; i++) {
			PatchViewItemImageText v = new PatchViewItemImageText(this);
			v.setText(whereAmITextIDs[i]);
			v.setImage(whereAmIImageIDs[i]);
			patchViewListWhereAmI.addItem(v);
		}

		patchViewListWhereAmI.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An out-of-range position is ignored; position 1, for example, opens
				// WifiActivity.
				if (position < 0 || position >= whereAmIClasses.length) {
					return;
				}
				Class clsActivity = whereAmIClasses[position];
				SwitchActivityTool.Switch(VenueActivity.this, clsActivity);
			}
		});
	}

	private void setPatchViewFloorPlan() {
		PatchView patchView = (PatchView) findViewById(R.id.patchViewFloorPlan);
		mPatchViewHelpTool.add(patchView);
		patchView.setTitle(R.string.venue_floor_plan);
		patchView.setHelp(R.string.venue_floor_plan_help);

		patchView.setOnContentClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the floor plan without a position, unlike the QR and room screens.
				ConfActivityTool.switchToFloorPlanActivity(VenueActivity.this);
			}
		});
	}

	private void setPatchViewGoogleMap() {
		PatchView patchView = (PatchView) findViewById(R.id.patchViewGoogleMap);
		mPatchViewHelpTool.add(patchView);
		patchView.setTitle(R.string.venue_google_map);
		patchView.setHelp(R.string.venue_google_map_help);

		patchView.setOnContentClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SwitchActivityTool.Switch(VenueActivity.this,
						GoogleMapActivity.class);
			}
		});
	}

}
