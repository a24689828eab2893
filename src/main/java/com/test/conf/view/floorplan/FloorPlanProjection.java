/*
 * Converts between float map positions and integer pixels with one linear rule: pixel =
 * pixelOrigin + (position - positionOrigin) / scale, and the reverse for fromPixels. moveByPixels
 * shifts the position origin, while initZoom and initNew reset the origins and scale. All but one
 * initNew overload bump a change counter and call a single position listener. A
 * FloorPlanProjectionMotion holds a step count and a per-step pixel offset. Each
 * sendReMotionMessage posts one Handler message, and reMotion applies one step, so an animation
 * advances only as often as that method is called.
 */
package com.test.conf.view.floorplan;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.test.conf.interfaces.SimpleCallBack;

public class FloorPlanProjection {
	FloorPlanProjectionMotion mNextMotion = null;
	/**
	 * The no-argument Handler binds to the looper of the creating thread, so reMotion runs on that
	 * thread, which must have a looper.
	 */
	Handler handlerForReMotion = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			reMotion();
		}
	};

	public static class FloorPlanProjectionMotion {

		private View mMapSurfaceView;
		private Point mPixelEnd;

		private boolean mIsInited = false;

		int times = 0, xOffEach = 10, yOffEach = 10;

		public FloorPlanProjectionMotion(View view, Point pixelEnd) {
			mMapSurfaceView = view;
			mPixelEnd = pixelEnd;

			calcValues(mMapSurfaceView, mPixelEnd);
		}

		/**
		 * Waits until the view has a nonzero size and retries through isInitedValues. Example: a
		 * 400x300 view with end (500, 150) gives offsets (300, 0), 1.5 seconds and 30 steps of
		 * (-10, 0), which brings the end point to the centre.
		 */
		private void calcValues(View view, Point pixelEnd) {
			if (mIsInited) {
				return;
			} else if (view == null || pixelEnd == null) {
				return;
			} else {
				int pixelsWidth = view.getWidth();
				int pixelsHeight = view.getHeight();

				if (pixelsWidth ==0 || pixelsHeight == 0) {//没有宽高
					return;
				}
				
				int pixelsCenterX = pixelsWidth / 2;
				int pixelsCenterY = pixelsHeight / 2;

				int offXAll = pixelEnd.x - pixelsCenterX;
				int offYAll = pixelEnd.y - pixelsCenterY;//Y和X距离哪个最大
				int offMax = Math.abs(offXAll);
				if (offMax < Math.abs(offYAll)) {
					offMax = Math.abs(offYAll);
				}

				// The duration is clamped to 0.3 to 2 seconds at 20 steps per second, so times is
				// 6 to 40. Integer division truncates: an offset of 305 over 30 steps moves only
				// 300.
				float animSeconds = offMax / 200.0f;
				if (animSeconds < 0.3f) {
					animSeconds = 0.3f;
				} else if (animSeconds > 2.0f) {
					animSeconds = 2.0f;
				}

				times = (int) (animSeconds * 20);
				xOffEach = -offXAll / times;
				yOffEach = -offYAll / times;

				mIsInited = true;
			}
		}

		public boolean isInitedValues() {
			calcValues(mMapSurfaceView, mPixelEnd);
			return mIsInited;
		}
	}

	public void sendReMotionMessage() {
		if (mNextMotion != null) {
			handlerForReMotion.sendEmptyMessage(0);
		}
	}

	/**
	 * times is decremented first, so a motion with N steps makes N moves, and the next message
	 * after that clears it.
	 */
	private void reMotion() {
		if (mNextMotion == null) {
			return;
		} else if (!mNextMotion.isInitedValues()) {
			return;
		}

		mNextMotion.times--;
		if (mNextMotion.times < 0) {
			mNextMotion = null;
		} else {
			moveByPixels(mNextMotion.xOffEach, mNextMotion.yOffEach);
		}
	}

	public void clearMotion() {
		mNextMotion = null;
	}

	public void setMotion(FloorPlanProjectionMotion motion) {
		mNextMotion = motion;
	}

	private SimpleCallBack mOnPositionChangedListenr = null;

	public void setOnPositionChangedListener(SimpleCallBack listener) {
		mOnPositionChangedListenr = listener;
	}

	private void callPositionChanged() {
		// The counter rises before the listener runs, so the listener already sees the new value.
		mValueFlag++;
		if (mOnPositionChangedListenr != null) {
			mOnPositionChangedListenr.CallFunction();
		}
	}

	private int mValueFlag = 0;

	public int getValueFlag() {
		return mValueFlag;
	}

	/**
	 * Callers keep a getValueFlag value and check it later; any change since then makes it
	 * invalid. Equality still works after the int wraps.
	 */
	public boolean isValidValueFlag(int flag) {
		return flag == mValueFlag;
	}

	/**
	 * 地图移动某个位置 可以与{link FloorPlanProjectionMotion}联合使用来实现动画效果 x,y 表示移动的位置，采用像素单位
	 * 好处之一：给个正值也可以作为view的各种拖动来测试，坐标系的转换
	 */
	public void moveByPixels(float offX, float offY) {
		// The origin moves opposite to the offset, so content shifts with it: offX -10 at scale
		// 0.5 raises the origin by 5 and moves every point 10 pixels left.
		float offPositionX = pixelsToEquatorPositions(offX);
		float offPositionY = pixelsToEquatorPositions(offY);
		mPositionOrigin.offset(-offPositionX, -offPositionY);

		callPositionChanged();
	}

	/**
	 * With scale 0.5 and zero origins, pixel (200, 100) gives position (100, 50).
	 */
	public PointF fromPixels(int x, int y) {
		float px = fromPixelsX(x);
		float py = fromPixelsY(y);

		return new PointF(px, py);
	}

	/** Converts a location to pixel coordinates */
	public Point toPixels(PointF position, Point out) {
		return toPixels(position.x, position.y, out);
	}

	/**
	 * Converts a location to pixel coordinates. Storing the
	 * result into "out" is much more efficient than returning a new object.
	 * 
	 * po is related to @mPositionOrigin, intially (0,0)
	 * pi is related to @mPixelOrigin, intially (0,0)
	 */
	public Point toPixels(float poX, float poY, Point out) {
		int piX = toPixelsX(poX);
		int piY = toPixelsY(poY);

		// A null out gets a new Point; otherwise out is filled and returned.
		if (out == null) {
			out = new Point(piX, piY);
		} else {
			out.set(piX, piY);
		}
		return out;
	}

	/**
	 * The two origins form one anchor: mPositionOrigin is drawn at pixel mPixelOrigin.
	 */
	private Point mPixelOrigin = new Point(0, 0);
	private PointF mPositionOrigin = new PointF(0, 0);

	private float fromPixelsX(int x) {
		int offPixelOrigin = x - mPixelOrigin.x;
		float offPositionOrigin = pixelsToEquatorPositions(offPixelOrigin);

		return mPositionOrigin.x + offPositionOrigin;
	}

	private float fromPixelsY(int y) {
		int offPixelOrigin = y - mPixelOrigin.y;
		float offPositionOrigin = pixelsToEquatorPositions(offPixelOrigin);

		return mPositionOrigin.y + offPositionOrigin;
	}

	/**
	 * Converts a location x coordinate to a pixel x coordinate.
	 * 
	 * po is related to @mPositionOrigin, intially (0,0)
	 * pi is related to @mPixelOrigin, intially (0,0)
	 */
	private int toPixelsX(float poX) {
		float offPositionOrigin = poX - mPositionOrigin.x;
		int offPixelOrigin = positionsToEquatorPixels(offPositionOrigin);

		return mPixelOrigin.x + offPixelOrigin;
	}

	private int toPixelsY(float poY) {
		float offPositionOrigin = poY - mPositionOrigin.y;
		int offPixelOrigin = positionsToEquatorPixels(offPositionOrigin);

		return mPixelOrigin.y + offPixelOrigin;
	}

	/**
	 * Map positions per pixel; a larger value shows more of the map per pixel.
	 */
	private float mScaleFromPixelToPosition = 1.0f;

	/**
	 * Converts from pixels to map location offset, using the current scale
	 * 
	 * @param off
	 *            offset in pixels
	 * @return offset in map positions
	 */
	private float pixelsToEquatorPositions(float off) {
		return off * mScaleFromPixelToPosition;
	}

	/**
	 * This overload ignores the stored scale and uses the one given.
	 */
	public float pixelsToEquatorPositions(int off, float scale) {
		return off * scale;
	}

	public int positionsToEquatorPixels(float off) {
		// The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
		return (int) (off / mScaleFromPixelToPosition);
	}

	private int positionsToEquatorPixels(float off, float scale) {
		return (int) (off / scale);
	}

	public float getScaleFromPixelToPosition() {
		return mScaleFromPixelToPosition;
	}

	/**
	 * Sets the new scale and resets position origin and pixel origin to (0,0)
	 */
	public void initZoom(float newScale) {
		mScaleFromPixelToPosition = newScale;
		mPositionOrigin.set(0, 0);
		mPixelOrigin.set(0, 0);

		callPositionChanged();
	}

	/**
	 * Sets directly the new scale, position origin and pixel origin,
	 * without notifying the position listener
	 */
	public void initNew(float newScale, PointF newPosition, Point newPixelOrigin) {
		// Values are copied into the existing origin objects, so the caller's objects are not
		// kept.
		mScaleFromPixelToPosition = newScale;
		mPositionOrigin.set(newPosition.x, newPosition.y);
		mPixelOrigin.set(newPixelOrigin.x, newPixelOrigin.y);
	}

	public void initNew(float newScale, float newPositionOriginX, float newPositionOriginY) {
		mScaleFromPixelToPosition = newScale;
		// The pixel origin is left unchanged, and unlike the other overload this one notifies the
		// listener.
		mPositionOrigin.set(newPositionOriginX, newPositionOriginY);

		callPositionChanged();
	}
}
