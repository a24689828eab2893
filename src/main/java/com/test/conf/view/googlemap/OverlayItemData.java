/*
 * Plain data record for one map marker: coordinates in decimal degrees, a title and message, an
 * arbitrary tag and an optional image resource id.
 */
package com.test.conf.view.googlemap;

import android.graphics.PointF;

public class OverlayItemData {
	public double lon;
	public double lat;
	public String textTitle;
	public String textMsg;
	public Object tag;
	/**
	 * -1 is the default when no image resource id is set.
	 */
	public int ownImgResID = -1;

	public OverlayItemData(String textTitle, String textMsg,
			double lon, double lat, Object tag) {
		// Null title or message becomes an empty string, so both fields are never null after
		// construction.
		if (textTitle == null) {
			this.textTitle = "";
		} else {
			this.textTitle = textTitle;
		}

		if (textMsg == null) {
			this.textMsg = "";
		} else {
			this.textMsg = textMsg;
		}
		this.lon = lon;
		this.lat = lat;
		this.tag = tag;
	}

	public void setPosition(float x, float y) {
		// x maps to longitude and y to latitude; getPosition returns them in the same order.
		this.lon = x;
		this.lat = y;
	}

	public PointF getPosition() {
		// Narrowing to float drops precision, so the returned point may differ slightly from the
		// stored coordinates.
		return new PointF((float) this.lon, (float) this.lat);
	}
}
