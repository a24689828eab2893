/*
 * Manages one group of item markers on a FloorPlanMapView and one balloon view that opens over a
 * tapped marker. Each marker goes both into the map's overlay list and into mOwnOverlays, so
 * clearAllOverlays removes only this group's markers. A marker tap reaches attachBalloonView
 * through onClickItemListener. Tapping the balloon passes its item to the outside listener and
 * closes it; the close button only closes it.
 */
package com.test.conf.view.floorplan;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.LayoutInflaterTool;
import com.test.conf.tool.LogTool;
import com.test.conf.view.googlemap.OverlayItemData;

import java.util.ArrayList;

public class FloorPlanItemizedOverlay {
	Context mContext;
	FloorPlanMapView mMapView;

	ArrayList<FloorPlanOverlay> mOwnOverlays = new ArrayList<FloorPlanOverlay>(10);
	SimpleInterface<FloorPlanOverlay> onClickItemListener = new SimpleInterface<FloorPlanOverlay>() {
		@Override
		public boolean CallFunction(FloorPlanOverlay overlay) {
			if(overlay != null) {
				Object objTag = overlay.getTag();
				// The tag is the OverlayItemData set in addOverlay; overlays tagged any other way
				// open no balloon.
				if(objTag != null && objTag instanceof  OverlayItemData) {
					OverlayItemData itemData = (OverlayItemData) objTag;
					attachBalloonView(itemData);
				}
			}
			return false;
		}
	};

	SimpleInterface<FloorPlanOverlay> onClickBalloonListener = new SimpleInterface<FloorPlanOverlay>() {
		@Override
		public boolean CallFunction(FloorPlanOverlay overlay) {
			clickOnBalloon();
			return false;
		}
	};

	View.OnClickListener onClickBalloonCloseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LogTool.d(this, "onClickBalloonCloseListener");
			dettachBalloonView();
		}
	};

	View viewBalloon;

	TextView textViewBalloonTitle;
	TextView textViewBalloonSnippet;

	SimpleInterface<OverlayItemData> onClickOverlayItemListener = null;
	OverlayItemData mLastAttachedItemData = null;
	FloorPlanViewOverlay mBalloonOverlay = null;
	public FloorPlanItemizedOverlay(Context context, FloorPlanMapView mapView) {
		this.mContext = context;
		this.mMapView = mapView;

		// One balloon view is inflated up front and reused; each attach only changes its texts and
		// wraps it in a new overlay.
		viewBalloon = LayoutInflaterTool.getView(context, R.layout.balloon_overlay);
		textViewBalloonTitle = (TextView) viewBalloon.findViewById(R.id.balloon_item_title);
		textViewBalloonSnippet = (TextView) viewBalloon.findViewById(R.id.balloon_item_snippet);
	}

	public void addOverlay(OverlayItemData data, int imgId, boolean shadow, int boundType) {
		Drawable drawable = mContext.getResources().getDrawable(imgId);
		PointF positionData = data.getPosition();
		FloorPlanOverlay overlay = new FloorPlanOverlay(drawable, mMapView);
		overlay.setPosition(positionData);
		overlay.setTag(data);
		overlay.setOnClickListener(onClickItemListener);

		overlay.setBoundType(boundType);
		if(!shadow) {
			overlay.disableDrawableShadow();
		}

		ArrayList<FloorPlanOverlay> mapOverlays = mMapView.getOverlays();
		mapOverlays.add(overlay);
		mOwnOverlays.add(overlay);
	}

	public void clearAllOverlays() {
		ArrayList<FloorPlanOverlay> mapOverlays = mMapView.getOverlays();
		mapOverlays.removeAll(mOwnOverlays);
		mOwnOverlays.clear();

		// Any open balloon is closed as well.
		dettachBalloonView();
	}

	private void clickOnBalloon() {
		// The item is read first because dettachBalloonView sets mLastAttachedItemData to null.
		OverlayItemData itemData = mLastAttachedItemData;
		if(itemData != null && onClickOverlayItemListener != null) {
			onClickOverlayItemListener.CallFunction(itemData);
		}
		dettachBalloonView();
	}
	/**
	 * Balloon上的的视图的点击事件
	 * @param l
	 */
	public void setOnClickOverlayItemListener(SimpleInterface<OverlayItemData> l) {
		onClickOverlayItemListener = l;
	}


	private void attachBalloonView(OverlayItemData data) {
		// Detaching first keeps at most one balloon from this group on the map.
		dettachBalloonView();

		mLastAttachedItemData = data;
		if(mLastAttachedItemData != null) {
			PointF positionViewBalloon = mLastAttachedItemData.getPosition();
			mMapView.getController().animateTo(positionViewBalloon);

			textViewBalloonTitle.setText(mLastAttachedItemData.textTitle);
			textViewBalloonSnippet.setText(mLastAttachedItemData.textMsg);

			mBalloonOverlay = new FloorPlanViewOverlay(viewBalloon, mMapView);
			mBalloonOverlay.setOrderWeight(10000);//保证在最上层显示
			mBalloonOverlay.setPosition(positionViewBalloon);
			mBalloonOverlay.setOnClickListener(onClickBalloonListener);
			// The close button has its own listener, which closes the balloon without calling the
			// item listener.
			mBalloonOverlay.registerListener(R.id.balloon_close, onClickBalloonCloseListener);

			ArrayList<FloorPlanOverlay> mapOverlays = mMapView.getOverlays();
			mapOverlays.add(mBalloonOverlay);
		}
	}

	private void dettachBalloonView() {
		mLastAttachedItemData = null;
		ArrayList<FloorPlanOverlay> mapOverlays = mMapView.getOverlays();
		// remove does nothing when the balloon is null or already gone, so repeated calls change
		// nothing.
		mapOverlays.remove(mBalloonOverlay);
	}
}
