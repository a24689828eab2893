/*
 * Draws a marker on the floor plan at a map position and turns a press and release into a click.
 * getBoundBox converts the position to pixels through the owning map view's projection on every
 * call. It anchors a box of the drawable's intrinsic size at its bottom centre or centre. Draw
 * paints an optional translucent circle, then an optional skewed shadow, then the drawable (or a
 * coloured rectangle when there is none), rotated when an angle is set. A press must start inside
 * the box, move at most 20 pixels on each axis and end inside the box before the click listener
 * runs. The nested comparator orders overlays by y plus order weight.
 */
package com.test.conf.view.floorplan;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.test.conf.interfaces.SimpleInterface;

import java.util.Comparator;

public class FloorPlanOverlay {
	// 层级
	int mOrderWeight = 0;

	/**
	 * getBoundBox and DrawCircle call mapView.getProjection() without a null check; only
	 * getMapViewWidth and getMapViewHeight allow a null map view.
	 */
	FloorPlanMapView mapView = null;
	Drawable mDrawableMarker = null;
	// 是否有默认的阴影，有则在绘图前先绘制一次半透明黑色且倾斜的图片当阴影
	private boolean mDrawableMarkerHasShadow = true;
	private int mDrawAngle = 0;

	/* use to passby sth */
	Object mTag = null;

	public FloorPlanOverlay(Drawable defaultMarker, FloorPlanMapView mapView) {
		mDrawableMarker = defaultMarker;
		this.mapView = mapView;
	}

	public void setOrderWeight(int weight) {
		mOrderWeight = weight;
	}

	public int getOrderWeight() {
		return mOrderWeight;
	}

	public void setTag(Object object) {
		mTag = object;
	}

	public Object getTag() {
		return mTag;
	}

	public void setDrawAngle(int angle) {
		mDrawAngle = angle;
	}

	public int getMapViewWidth() {
		return mapView == null ? 0 : mapView.getWidth();
	}

	public int getMapViewHeight() {
		return mapView == null ? 0 : mapView.getHeight();
	}

	/**
	 * getPosition returns this same object and setPosition keeps the caller's instance, so
	 * changing it moves the marker. A null position is sorted first by the comparator but makes
	 * getBoundBox fail.
	 */
	private PointF pointF = new PointF();

	public PointF getPosition() {
		return pointF;
	}

	public void setPosition(PointF pf) {
		pointF = pf;
	}

	public void disableDrawableShadow() {
		mDrawableMarkerHasShadow = false;
	}

	Point pointTemp = new Point();

	public void Draw(Canvas canvas, Paint paint) {
		Rect boundRect = getBoundBox();
		// The circle is painted first so that the marker covers it.
		DrawCircle(canvas, paint, boundRect);

		if (mDrawableMarker == null) {
			if (isTouchDownHit) {
				// With no drawable, the box is red while pressed and blue otherwise.
				paint.setColor(Color.RED);
			} else {
				paint.setColor(Color.BLUE);
			}
			canvas.drawRect(boundRect, paint);
		} else {
			// The shadow is drawn first so the marker paints over it. DrawShadow changes the
			// drawable's bounds, so setBounds must come after it.
			DrawShadow(canvas, mDrawableMarker, boundRect);

			mDrawableMarker.setBounds(boundRect);
			if (mDrawAngle == 0) {
				mDrawableMarker.draw(canvas);
			} else {
				// save and restore keep the rotation, made about the box centre, to this marker
				// only.
				canvas.save();
				canvas.rotate(mDrawAngle, boundRect.centerX(), boundRect.centerY());
				mDrawableMarker.draw(canvas);
				canvas.restore();
			}
		}
	}

	/*
	 * 绘制外部大圈
	 */

	private float mDrawCircleSize = 0.0f;

	// 位置单位
	public void setDrawCircleSize(float size) {
		// Size is in map position units and becomes a pixel radius through the projection: size 5
		// at scale 0.5 gives 10 pixels. Zero or less turns the circle off.
		mDrawCircleSize = size;
	}

	private void DrawCircle(Canvas canvas, Paint paint, Rect boundRect) {
		if (mDrawCircleSize <= 0) {
			return;
		}

		FloorPlanProjection projection = mapView.getProjection();
		int pixelScreenSize = projection.positionsToEquatorPixels(mDrawCircleSize);
		// Blue with alpha 100 out of 255, so the floor plan shows through.
		paint.setColor(Color.argb(100, 0, 0, 255));
		canvas.drawCircle(boundRect.centerX(), boundRect.centerY(), pixelScreenSize, paint);
	}

	// 底部阴影
	private void DrawShadow(Canvas canvas, Drawable drawable, Rect boundRect) {
		if (mDrawableMarkerHasShadow) {
			canvas.save(Canvas.MATRIX_SAVE_FLAG);

			// SRC_IN keeps the drawable's shape but paints it half-transparent black. The filter
			// is cleared after drawing so the marker itself keeps its colours.
			drawable.setColorFilter(0x7f000000, PorterDuff.Mode.SRC_IN);
			int width = getWidth();
			int height = getHeight();
			mDrawableMarker.setBounds(0, 0, width, height);

			// For a box at left 100, top 50 and a 40x60 drawable, the origin moves to (118, 80).
			// Halving y and skewing x by -0.9 times y then makes the shadow end at y 110, the box
			// bottom, with its base shifted 27 pixels left.
			int shadowXpos = boundRect.left + width / 2 - 2;
			int shadowYpos = boundRect.top + height / 2;
			canvas.translate(shadowXpos, shadowYpos);
			// x缩放、y倾斜， y缩放、x倾斜
			canvas.skew(-0.9f, 0);
			canvas.scale(1.0f, 0.5f);

			drawable.draw(canvas);
			drawable.clearColorFilter();

			canvas.restore();
		}
	}

	Rect mBoundBoxRect = new Rect();

	protected int defaultSize = 30;

	/**
	 * getIntrinsic sizes are -1 for drawables without a natural size; that case and a null
	 * drawable both fall back to defaultSize.
	 */
	public int getWidth() {
		if (mDrawableMarker == null) {
			return defaultSize;
		} else {
			int value = mDrawableMarker.getIntrinsicWidth();
			return value < 0 ? defaultSize : value;
		}
	}

	public int getHeight() {
		if (mDrawableMarker == null) {
			return defaultSize;
		} else {
			int value = mDrawableMarker.getIntrinsicHeight();
			return value < 0 ? defaultSize : value;
		}
	}

	public static int BOUND_TYPE_CENTER_CENTER = 0, BOUND_TYPE_CENTER_BOTTOM = 1, BOUND_TYPE_DEFAULT = BOUND_TYPE_CENTER_BOTTOM;

	private int mBoundType = BOUND_TYPE_DEFAULT;

	public void setBoundType(int boundType) {
		mBoundType = boundType;
	}

	public Rect getBoundBox() {
		FloorPlanProjection projection = mapView.getProjection();
		Point point = projection.toPixels(pointF, pointTemp);
		int halfWidth = getWidth() / 2;
		int halfHeight = getHeight() / 2;

		// Point (100, 200) with a 41x60 drawable gives left 80, right 120 (the odd pixel is
		// dropped), top 140, bottom 200. Any type other than BOUND_TYPE_CENTER_BOTTOM centres the
		// box on the point.
		if (mBoundType == BOUND_TYPE_CENTER_BOTTOM) {
			mBoundBoxRect.left = point.x - halfWidth;
			mBoundBoxRect.right = point.x + halfWidth;
			mBoundBoxRect.top = point.y - halfHeight * 2;
			mBoundBoxRect.bottom = point.y;
		} else {
			mBoundBoxRect.left = point.x - halfWidth;
			mBoundBoxRect.right = point.x + halfWidth;
			mBoundBoxRect.top = point.y - halfHeight;
			mBoundBoxRect.bottom = point.y + halfHeight;
		}

		return mBoundBoxRect;
	}

	protected boolean isTouchDownHit = false;
	private float mTouchDownX = -1;
	private float mTouchDownY = -1;

	/**
	 * x and y must be in the projection's pixel space; edges count as inside. Returning true
	 * claims the press for this overlay.
	 */
	public boolean touchDown(float x, float y, MotionEvent event) {
		Rect rect = getBoundBox();
		if ((x >= rect.left) && (x <= rect.right) && (y >= rect.top) && (y <= rect.bottom)) {
			isTouchDownHit = true;
			mTouchDownX = x;
			mTouchDownY = y;
			refreshDrawable();
			return true;
		} else {
			return false;
		}
	}

	// boolean:是否解决该触摸事件
	public boolean touchUp(float x, float y, MotionEvent event) {
		// Pressed state is cleared before the checks, so the pressed look ends even when no click
		// follows. A down at (50, 50) and up at (75, 52) moves 25 on x, over 20, so it returns
		// false.
		if (isTouchDownHit) {
			isTouchDownHit = false;
			refreshDrawable();

			int maxOffPos = 20;
			float offPos = Math.abs(x - mTouchDownX);
			if (offPos > maxOffPos) {
				return false;
			}
			offPos = Math.abs(y - mTouchDownY);
			if (offPos > maxOffPos) {
				return false;
			}

			// The box is computed again because the map may have moved since touchDown.
			Rect boundBoxRect = getBoundBox();
			if ((x >= boundBoxRect.left) && (x <= boundBoxRect.right) && (y >= boundBoxRect.top) && (y <= boundBoxRect.bottom)) {
				onClick(x, y, boundBoxRect);
				return true;
			}
		}
		return false;
	}

	public void touchClear() {
		isTouchDownHit = false;
		refreshDrawable();
	}

	protected void refreshDrawable() {
		if (mDrawableMarker != null) {
			if (isTouchDownHit) {
				// The pressed state lets a state-list drawable show its pressed image.
				int[] state = { android.R.attr.state_pressed };
				mDrawableMarker.setState(state);
			} else {
				mDrawableMarker.setState(null);
			}
		}
	}

	SimpleInterface<FloorPlanOverlay> mOnClickListener = null;

	public void setOnClickListener(SimpleInterface<FloorPlanOverlay> listener) {
		mOnClickListener = listener;
	}

	protected void onClick(float x, float y, Rect boundRect) {
		if (mOnClickListener != null) {
			mOnClickListener.CallFunction(this);
		}
	}

	/**
	 * Nulls sort first. Otherwise the larger y plus weight sorts later: y 10 weight 0 against y 8
	 * weight 5 compares 10 with 13, so the first overlay comes before the second.
	 */
	public static class FloorPlanOverlayPositionComparar implements Comparator<FloorPlanOverlay> {

		@Override
		public int compare(FloorPlanOverlay object1, FloorPlanOverlay object2) {
			int result = 0;
			do {
				if (object1 == null) {
					result = -1;
					break;
				} else if (object2 == null) {
					result = 1;
					break;
				}

				PointF point1 = object1.getPosition();
				if (point1 == null) {
					result = -1;
					break;
				}
				PointF point2 = object2.getPosition();
				if (point2 == null) {
					result = 1;
					break;
				}

				// 显示时考虑显示层级偏移，正值表示越靠上
				float y1 = point1.y + object1.getOrderWeight(), y2 = point2.y + object2.getOrderWeight();
				if (y1 < y2) {
					result = -1;
				} else if (y1 > y2) {
					result = 1;
				} else {
					result = 0;
				}
			} while (false);

			return result;
		}
	}
}
