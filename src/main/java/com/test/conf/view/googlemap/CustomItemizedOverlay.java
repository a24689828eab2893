/*
 * Holds map markers in its own list and feeds them to the balloon overlay base class, which reads
 * them back through size() and createItem(). Each addOverlay call appends a marker and repopulates
 * the base class so it sees the new count. A tap on a marker's balloon is forwarded, with the
 * marker's index, to the single listener stored by setOnTapListener.
 */
package com.test.conf.view.googlemap;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;
import com.test.conf.interfaces.SimpleInterface2;

import java.util.ArrayList;

public class CustomItemizedOverlay extends BalloonItemizedOverlay<OverlayItem>
{
	/**
	 * Marker order here fixes the index passed to the tap listener; items are only ever appended.
	 */
	private ArrayList<OverlayItem> mOverlayItems = new ArrayList<OverlayItem>();
	private Context context;
	SimpleInterface2<Integer, OverlayItem> mOnTapListener = null;

	public CustomItemizedOverlay(Drawable defaultMarker, MapView mapView, Context context)
	{
		// Delegates marker setup to the two-argument constructor; the stored context is not read
		// anywhere in this class.
		this(defaultMarker, mapView);
		this.context = context;
	}

	public CustomItemizedOverlay(Drawable defaultMarker, MapView mapView)
	{
		super(defaultMarker, mapView);
		// Anchors the marker image so its bottom-centre sits on the item's map point.
		boundCenterBottom(defaultMarker);
	}

	@Override
	protected OverlayItem createItem(int i)
	{
		// Called by the base class during populate() for each index from 0 to size() - 1.
		return mOverlayItems.get(i);
	}

	@Override
	public int size()
	{
		return mOverlayItems.size();
	}

	@Override
	protected boolean onBalloonTap(int index, OverlayItem item)
	{
		if (mOnTapListener != null)
		{
			mOnTapListener.CallFunction(index, item);
		}
		// Reports the tap as handled whether or not a listener is set, and ignores the listener's
		// return value.
		return true;
	}
	
	public void setOnTapListener(SimpleInterface2<Integer, OverlayItem> onTapListener)
	{
		mOnTapListener = onTapListener;
	}

	public void addOverlay(OverlayItem overlay)
	{
		mOverlayItems.add(overlay);
		// populate() must follow every add so the base class re-reads size() and createItem();
		// without it new markers would not be drawn.
		this.populate();
	}
}
