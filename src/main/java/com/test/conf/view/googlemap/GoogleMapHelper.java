/*
 * Wraps one MapView found in an Activity and manages two kinds of overlay on it: a lazily created
 * position overlay for the device location and a marker overlay rebuilt from OverlayItemData
 * lists. setView must run first, since every other method reads the map view it stores.
 * updateLocation creates or refreshes the position overlay, while setItems replaces every overlay
 * but keeps the position overlay on the map. Taps on markers are mapped back to the
 * OverlayItemData at the same index and handed to the caller's listener.
 */
package com.test.conf.view.googlemap;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.test.conf.R;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.interfaces.SimpleInterface2;
import com.test.conf.tool.ToolToast;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapHelper {
	public Activity mActivity = null;
	/**
	 * Stays null until the first updateLocation call; getLastLocation relies on that to report "no
	 * fix yet".
	 */
	PositionOverlay mLastLocationOverlay = null;
	private MapView mapView;

	public GoogleMapHelper(Activity activity) {
		this.mActivity = activity;
	}

	public void setView(int mapViewID) {
		// Only setItems checks for a missing map view; the other map methods dereference it
		// directly.
		mapView = (MapView) mActivity.findViewById(mapViewID);
		mapView.setEnabled(true);
		mapView.setClickable(true);
	}

	private Location getLastLocation() {
		if (mLastLocationOverlay == null) {
			return null;
		} else {
			return mLastLocationOverlay.getLocation();
		}
	}

	public void centerToLastLocation() {
		Location lastLocation = getLastLocation();
		// With no overlay yet, or a null location stored in it, the user is shown a toast and the
		// map does not move.
		if (lastLocation == null) {
			ToolToast
					.ShowUIMsg("You haven't get any GPS location yet, please open you GPS!");
		} else {
			GeoPoint lastGeoPoint = GeoPointTool.getGeoPoint(lastLocation);
			mapView.getController().animateTo(lastGeoPoint);
		}
	}

	public void updateLocation(Location location) {
		// The first fix builds the overlay, gives it the blue-dot image and adds it to the map;
		// later fixes only replace its location.
		if (mLastLocationOverlay == null) {
			// If first time to get location, add it to mapOverlays.
			mLastLocationOverlay = new PositionOverlay();
			mLastLocationOverlay.updateLocation(location);
			Drawable locationDotDrawable = mActivity.getResources().getDrawable(
					R.drawable.map_blue_dot);
			mLastLocationOverlay.setLocationDrawable(locationDotDrawable);

			List<Overlay> mapOverlays = mapView.getOverlays();
			mapOverlays.add(mLastLocationOverlay);
		} else {
			mLastLocationOverlay.updateLocation(location);
		}
		// Forces a redraw so the dot and accuracy circle move to the new location.
		mapView.invalidate();
	}

	public void setItems(final ArrayList<OverlayItemData> datas, int drawableID,
			final SimpleInterface<OverlayItemData> onTapListener,
			boolean animeteToFirstItem) {
		// A null list or a map view not yet set makes the call do nothing.
		if (datas == null || mapView == null) {
			return;
		}
		// Get Drawable and use it to init CustomItemizedOverlay.
		Drawable drawable = mActivity.getResources().getDrawable(
				drawableID);
		// A new overlay is built on every call, so markers from an earlier call are not reused.
		CustomItemizedOverlay itemizedOverlay = new CustomItemizedOverlay(
				drawable, mapView, mActivity);
		// Add each data item to a Overlay Item to be displayed on map later.
		for (int i = 0; i < datas.size(); i++) {
			OverlayItemData itemData = datas.get(i);
			// OverlayItemData fields are passed in the longitude-then-latitude order GeoPointTool
			// expects.
			GeoPoint itemlocation = GeoPointTool.getGeoPoint(itemData.lon,
					itemData.lat);

			OverlayItem overlayitem = new OverlayItem(itemlocation,
					itemData.textTitle, itemData.textMsg);
			itemizedOverlay.addOverlay(overlayitem);
			// Animation to first item
			if (i == 0 && animeteToFirstItem && itemlocation != null) {
				MapController mc = mapView.getController();
				mc.animateTo(itemlocation);
			}
		}
		// On tap, pass the data of the tapped item to the listener.
		itemizedOverlay.setOnTapListener(new SimpleInterface2<Integer, OverlayItem>() {
			@Override
			public boolean CallFunction(Integer itemIndex, OverlayItem item) {
				// Marker indexes match positions in datas because markers are added in list order,
				// so the bounds check guards against a list changed after this call.
				if (itemIndex != null && onTapListener != null
						&& itemIndex >= 0 && itemIndex < datas.size()) {
					onTapListener.CallFunction(datas.get(itemIndex));

				}
				// The overlay ignores this value and always treats the tap as handled.
				return false;
			}
		});
		// Add ItemizedOverlay to mapview
		List<Overlay> mapOverlays = mapView.getOverlays();
		// Replaces every overlay on the map with the new item overlay, then puts back the position
		// overlay if there is one.
		mapOverlays.clear();
		mapOverlays.add(itemizedOverlay);
		// The position overlay is added after the markers, so it comes last in the overlay list.
		if (mLastLocationOverlay != null) {
			mapOverlays.add(mLastLocationOverlay);
		}

	}

	public void setZoom(int zoomLevel) {
		mapView.getController().setZoom(zoomLevel);
	}

	public void zoomOut() {
		mapView.getController().zoomOut();
	}

	public void zoomIn() {
		mapView.getController().zoomIn();
	}

	public void animateTo(GeoPoint point) {
		mapView.getController().animateTo(point);
	}
}
