/*
 * Draws the current device location on a MapView as a translucent accuracy circle with a dot at
 * its centre. The location is replaced through updateLocation, and nothing is drawn while it is
 * null. The dot is either a filled circle or, once setLocationDrawable has been called, that image
 * scaled into a square of mLocationDotSize pixels.
 */
package com.test.conf.view.googlemap;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

public class PositionOverlay extends Overlay
{
	Drawable mLocationDrawable = null;
	/**
	 * Dot diameter in screen pixels, used both for the drawn circle and for the image bounds.
	 */
	float mLocationDotSize = 20;
	private Location mLocation = null;
	/**
	 * One Paint is shared by every draw step, so each step sets its own style and colour before
	 * drawing.
	 */
	private Paint paint = new Paint();

	public PositionOverlay()
	{
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);
	}

	public void setLocationDrawable(Drawable aLocationDrawable)
	{
		this.mLocationDrawable = aLocationDrawable;
	}

	/**
	 * @return the mLocation
	 */
	public Location getLocation()
	{
		return mLocation;
	}

	public void updateLocation(Location aLocation)
	{
		this.mLocation = aLocation;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
		super.draw(canvas, mapView, shadow);
		if (this.mLocation != null)
		{
			Projection projection = mapView.getProjection();

			Point myLocationDotPoint = new Point(-1, -1);
			{
				GeoPoint tmpGeoPoint = GeoPointTool.getGeoPoint(mLocation.getLongitude(), mLocation.getLatitude());
				// toPixels writes the location's screen position into the point, overwriting the
				// -1, -1 placeholder.
				projection.toPixels(tmpGeoPoint, myLocationDotPoint);
			}
			// Add accuracy circle
			float accuracyPixels = projection.metersToEquatorPixels(this.mLocation.getAccuracy());
			{
				paint.setStyle(Paint.Style.FILL);
				// Alpha 10 gives an almost transparent fill, then a 2-pixel outline at alpha 100
				// is drawn over it with the same radius.
				paint.setColor(Color.argb(10, 0, 0, 150));
				canvas.drawCircle(myLocationDotPoint.x, myLocationDotPoint.y, accuracyPixels, this.paint);

				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2);
				paint.setColor(Color.argb(100, 19, 44, 250));
				canvas.drawCircle(myLocationDotPoint.x, myLocationDotPoint.y, accuracyPixels, this.paint);
			}

			// Add blue dot
			{
				// With the default size of 20 this is 10: a circle of radius 10, or an image in
				// the box from x-10 to x+10.
				float halfLocationDotSize = mLocationDotSize / 2;
				if (mLocationDrawable == null)
				{
					// Draw Dot manually
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.argb(255, 0, 0, 150));
					canvas.drawCircle(myLocationDotPoint.x, myLocationDotPoint.y, halfLocationDotSize, this.paint);
				}
				else
				{
					// Draw Dot with image
					float left = myLocationDotPoint.x - halfLocationDotSize;
					float right = myLocationDotPoint.x + halfLocationDotSize;
					float top = myLocationDotPoint.y - halfLocationDotSize;
					float bottom = myLocationDotPoint.y + halfLocationDotSize;

					// Edges are truncated to whole pixels because Rect only holds integers.
					Rect myLocationRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
					mLocationDrawable.setBounds(myLocationRect);
					mLocationDrawable.draw(canvas);
				}

			}
		}
	}

}
