// Stand-in for com.google.android.maps.Overlay (Google Maps v1 add-on), written for this project.
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * Something drawn over a MapView. MapView draws overlays in list order and offers a tap to them
 * from the last to the first, until one returns true.
 */
public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
