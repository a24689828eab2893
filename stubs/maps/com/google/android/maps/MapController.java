// Stand-in for com.google.android.maps.MapController (Google Maps v1 add-on), written for this
// project. Moves happen at once, without animation.
package com.google.android.maps;

public class MapController {
	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mMapView.moveTo(point, mMapView.getZoomLevel());
	}

	/**
	 * Keeps the zoom within 1 to 21 and returns the zoom that was set.
	 */
	public int setZoom(int zoomLevel) {
		zoomLevel = Math.max(1, Math.min(MapView.MAX_ZOOM, zoomLevel));
		mMapView.moveTo(mMapView.getMapCenter(), zoomLevel);
		return zoomLevel;
	}

	public boolean zoomIn() {
		int zoomLevel = mMapView.getZoomLevel();
		return setZoom(zoomLevel + 1) != zoomLevel;
	}

	public boolean zoomOut() {
		int zoomLevel = mMapView.getZoomLevel();
		return setZoom(zoomLevel - 1) != zoomLevel;
	}
}
