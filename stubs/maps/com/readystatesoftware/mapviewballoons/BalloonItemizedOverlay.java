// Stand-in for com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay (the map-view
// balloons library), written for this project. A tap on a marker shows a plain balloon with the
// item's title and snippet above it; a tap on the balloon calls onBalloonTap; a tap elsewhere on
// the map hides it.
package com.readystatesoftware.mapviewballoons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {
	private final Drawable mDefaultMarker;
	private final MapView mMapView;
	private LinearLayout mBalloon;
	private TextView mTitle;
	private TextView mSnippet;
	private int mBalloonIndex;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		mDefaultMarker = defaultMarker;
		mMapView = mapView;
	}

	protected boolean onBalloonTap(int index, Item item) {
		return false;
	}

	@Override
	protected boolean onTap(int index) {
		if (mBalloon == null) {
			Context context = mMapView.getContext();
			mBalloon = new LinearLayout(context);
			mBalloon.setOrientation(LinearLayout.VERTICAL);
			mBalloon.setBackgroundColor(Color.WHITE);
			mBalloon.setPadding(10, 10, 10, 10);
			mTitle = new TextView(context);
			mTitle.setTextColor(Color.BLACK);
			mTitle.setTypeface(Typeface.DEFAULT_BOLD);
			mSnippet = new TextView(context);
			mSnippet.setTextColor(Color.DKGRAY);
			mBalloon.addView(mTitle);
			mBalloon.addView(mSnippet);
			mBalloon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBalloonTap(mBalloonIndex, getItem(mBalloonIndex));
				}
			});
		}
		Item item = getItem(index);
		mBalloonIndex = index;
		mTitle.setText(item.getTitle());
		mSnippet.setText(item.getSnippet());
		// The balloon's bottom sits on the top of the marker.
		mBalloon.setLayoutParams(new MapView.LayoutParams(item.getPoint(), -mDefaultMarker.getBounds().top));
		if (mBalloon.getParent() == null) {
			mMapView.addView(mBalloon);
		}
		return true;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		boolean hit = super.onTap(p, mapView);
		if (!hit && mBalloon != null) {
			mMapView.removeView(mBalloon);
		}
		return hit;
	}
}
