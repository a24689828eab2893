// Stand-in for com.google.android.maps.MapActivity (Google Maps v1 add-on), written for this
// project because the add-on is not available here. It only adds isRouteDisplayed to Activity.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
