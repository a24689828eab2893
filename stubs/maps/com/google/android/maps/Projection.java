// Stand-in for com.google.android.maps.Projection (Google Maps v1 add-on), written for this
// project: a plain Web Mercator projection with 256 pixel tiles, read from the MapView's centre,
// zoom and size at each call.
package com.google.android.maps;

import android.graphics.Point;

public class Projection {
	private static final double EQUATOR_METERS = 40075016.686;
	private final MapView mMapView;

	Projection(MapView mapView) {
		mMapView = mapView;
	}

	/**
	 * Width of the whole world in pixels at the current zoom.
	 */
	private double worldSize() {
		return 256.0 * (1 << mMapView.getZoomLevel());
	}

	// x and y of a point as a fraction of the world, 0 at the west and north edges.
	private static double x(GeoPoint p) {
		return (p.getLongitudeE6() / 1e6 + 180) / 360;
	}

	private static double y(GeoPoint p) {
		double lat = Math.toRadians(p.getLatitudeE6() / 1e6);
		return 0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI);
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint center = mMapView.getMapCenter();
		double size = worldSize();
		out.set((int) Math.round((x(in) - x(center)) * size) + mMapView.getWidth() / 2,
				(int) Math.round((y(in) - y(center)) * size) + mMapView.getHeight() / 2);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint center = mMapView.getMapCenter();
		double size = worldSize();
		double fx = x(center) + (x - mMapView.getWidth() / 2) / size;
		double fy = y(center) + (y - mMapView.getHeight() / 2) / size;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * fy))));
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round((fx * 360 - 180) * 1e6));
	}

	public float metersToEquatorPixels(float meters) {
		return (float) (meters / EQUATOR_METERS * worldSize());
	}
}
