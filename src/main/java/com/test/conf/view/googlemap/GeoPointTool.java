/*
 * Converts locations and decimal-degree coordinates into GeoPoints stored as integer microdegrees.
 */
package com.test.conf.view.googlemap;

import android.location.Location;

import com.google.android.maps.GeoPoint;

public class GeoPointTool
{
	public static GeoPoint getGeoPoint(Location location)
	{
		return getGeoPoint(location.getLongitude(), location.getLatitude());
	}

	public static GeoPoint getGeoPoint(double longitude, double latitude)
	{
		// Degrees are scaled by a million and truncated toward zero, so 12.3456789 becomes
		// 12345678.
		int longitudeE6 = (int) (longitude * 1e6);
		int latitudeE6 = (int) (latitude * 1e6);
		// GeoPoint takes latitude first, the reverse of this method's parameter order.
		return new GeoPoint(latitudeE6, longitudeE6);
	}
}
