// Stand-in for com.google.android.maps.MapView (Google Maps v1 add-on), written for this project.
// No map tiles are fetched or drawn: it paints a plain background, draws its overlays over it and
// offers taps to them. Child views with a MapView.LayoutParams are placed above their GeoPoint.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	static final int MAX_ZOOM = 21;
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	private final Projection mProjection = new Projection(this);
	private GeoPoint mCenter = new GeoPoint(0, 0);
	private int mZoomLevel = 1;

	/**
	 * Layout of a child pinned to a point: centred on it horizontally, its bottom offsetY pixels
	 * above it.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;
		public int offsetY;

		public LayoutParams(GeoPoint point, int offsetY) {
			super(WRAP_CONTENT, WRAP_CONTENT);
			this.point = point;
			this.offsetY = offsetY;
		}
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public Projection getProjection() {
		return mProjection;
	}

	public GeoPoint getMapCenter() {
		return mCenter;
	}

	public int getZoomLevel() {
		return mZoomLevel;
	}

	void moveTo(GeoPoint center, int zoomLevel) {
		mCenter = center;
		mZoomLevel = zoomLevel;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Children without a point fill the top left corner.
			Point p = new Point(w / 2, h);
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				mProjection.toPixels(lp.point, p);
				p.y -= lp.offsetY;
			}
			child.layout(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(229, 227, 223));
		for (Overlay overlay : new ArrayList<Overlay>(mOverlays)) {
			overlay.draw(canvas, this, false);
		}
	}

	/**
	 * A touch that ends on the map, and not on a child, is a tap at that place.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = mProjection.fromPixels((int) event.getX(), (int) event.getY());
			for (int i = mOverlays.size() - 1; i >= 0; i--) {
				if (mOverlays.get(i).onTap(p, this)) {
					break;
				}
			}
		}
		return true;
	}
}
