/*
 * Wraps a FloorPlanMapView found in an Activity and manages two kinds of overlays on it. One is a
 * single marker for the user's location, with an accuracy circle and a heading. The other is a
 * group of item markers held by a FloorPlanItemizedOverlay. initView must be called first, since
 * the view and the item group it sets up are null until then. Centering requests go to the map
 * controller's animateTo.
 */
package com.test.conf.view.floorplan;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.test.conf.R;
import com.test.conf.db.data.Position;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.ToolToast;
import com.test.conf.view.googlemap.OverlayItemData;

import java.util.ArrayList;
import java.util.List;

public class FloorPlanHelper {
	
	public Activity mActivity = null;
	private FloorPlanMapView mapView;

	private FloorPlanOverlay mLastLocationOverlay = null; //my location support
	FloorPlanItemizedOverlay mPositionOverlays;
	
	public FloorPlanHelper(Activity activity) {
		mActivity = activity;
	}


	/**
	 * The view id must name a FloorPlanMapView, or the cast fails.
	 */
	public void initView(int viewId) {
		mapView = (FloorPlanMapView) mActivity.findViewById(viewId);
		mPositionOverlays = new FloorPlanItemizedOverlay(mActivity, mapView);
	}


	public void zoomOut() {
		mapView.getController().zoomOut();
	}
	
	public void zoomIn() {
		mapView.getController().zoomIn();
	}

	/**
	 * The field is reset after removal, so the next updateLocation builds and adds a new marker.
	 */
	public void removeLastLocationOverlay() {
		if(mLastLocationOverlay != null) {
			List<FloorPlanOverlay> mapOverlays = mapView.getOverlays();
			mapOverlays.remove(mLastLocationOverlay);
			mLastLocationOverlay = null;
		}
	}
	
	/**
	 * 在地图界面上显示当前的用户位置
	 */
	public void updateLocation(Position location) {
		// The marker is created once, and later calls move it. The accuracy radius follows every
		// location.
		if(mLastLocationOverlay == null) {
			Drawable drawable = mActivity.getResources().getDrawable(R.drawable.map_arrow);
			mLastLocationOverlay = new FloorPlanOverlay(drawable, mapView);

			mLastLocationOverlay.disableDrawableShadow();
			mLastLocationOverlay.setPosition(location.getPos());

			List<FloorPlanOverlay> mapOverlays = mapView.getOverlays();
			mapOverlays.add(mLastLocationOverlay);
		} else {
			mLastLocationOverlay.setPosition(location.getPos());
		}
		// The accuracy comes in floor plan image pixels and becomes the circle size, set again on
		// every call, whether the marker is new or moved.
		float radius = location.getFloorPlanImagePixelAccuracy();//获得像素的半径
		mLastLocationOverlay.setDrawCircleSize(radius);

		mapView.floorPlanSurfaceView.reorderOverlays();
	}
	
	/**
	 * 设置角度
	 * 
	 * @param angle
	 */
	public void updatePhoneAngle(float angle) {
		LogTool.d(this, "updatePhoneAngle:" + angle);
		// Angles that arrive before the first location are dropped, and the value is truncated to
		// an int.
		if (mLastLocationOverlay != null)
			mLastLocationOverlay.setDrawAngle((int)angle);
	}
	
	/**
	 * 获取上次的位置， 如果没有则为null.
	 */
	private PointF getLastLocation() {
		return mLastLocationOverlay == null ? null
				: mLastLocationOverlay.getPosition();
	}

	/**
	 * 将地图移动到用户当前位置
	 */
	public void centerToLastLocation() {
		PointF lastLocation = getLastLocation();
		if (lastLocation == null) {
			// Without a location marker there is nothing to center on, so a toast is shown.
			ToolToast
					.ShowUIMsg("You haven't get any indoor location yet, please open you Indoor locating!");
		} else {
			mapView.getController().animateTo(lastLocation);
		}
	}


	/**
	 * Fills this helper's own item group with reordering and shadows turned on and the default
	 * bound type.
	 */
	public void setPositionItemsAsBollenItem(ArrayList<OverlayItemData> items, int defaultImg, SimpleInterface<OverlayItemData> onClickOverlayItemListener, int showIndex) {
		setItemsAsBollenItem(mPositionOverlays, items, defaultImg, onClickOverlayItemListener, showIndex, true, true, FloorPlanOverlay.BOUND_TYPE_DEFAULT);
	}

	/**
	 * 将一组itemDatas，转换为Ballon进行显示
	 */
	public void setItemsAsBollenItem(FloorPlanItemizedOverlay overlays
			, ArrayList<OverlayItemData> items, int defaultImg, SimpleInterface<OverlayItemData> onClickOverlayItemListener, int showIndex, boolean invert, boolean shadow, int boundType) {
		//先清除,然后再重新添加
		overlays.clearAllOverlays();

		// The old markers and balloon are cleared even when items is null or empty, so an empty
		// list clears the group; the click listener then stays as it was.
		if(items == null || items.size() <= 0) return;

		overlays.setOnClickOverlayItemListener(onClickOverlayItemListener);

		for(OverlayItemData itemData : items) {
			int imgId;
			// Resource ids of 0 or below fall back to defaultImg.
			if(itemData.ownImgResID > 0) {
				imgId = itemData.ownImgResID;
			}else {
				imgId = defaultImg;
			}
			overlays.addOverlay(itemData, imgId, shadow, boundType);
		}


		if(invert) {
			mapView.floorPlanSurfaceView.reorderOverlays();
		}

		// Only an index inside the list moves the map to that item; -1 or any out-of-range value
		// leaves the view where it is.
		if(showIndex >= 0 && showIndex < items.size()) {
			PointF pf = items.get(showIndex).getPosition();
			mapView.getController().animateTo(pf);
		}
	}

	/**
	 * 将地图移动到指定的位置
	 */
	public void centerToPosition(Position position) {
		if(position == null) {
			return ;
		}
		PointF pf = position.getPos();
		mapView.getController().animateTo(pf);
	}

	public FloorPlanMapView getMapView() {
		return mapView;
	}
}
