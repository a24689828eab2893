/*
 * Touch input is handled in two places that share mIsBeingDragged, mLastX and mLastY.
 * onInterceptTouchEvent watches touches that begin over the child and claims them. onTouchEvent
 * turns moves into scrollBy and the release speed into an OverScroller fling. computeScroll moves
 * the fling forward on each frame through the clamping scrollTo, so drags and flings share one
 * bound: zero up to the child size minus the padded view size.
 */
package com.test.conf.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.test.conf.interfaces.SimpleInterface;

/**
 * Scrolls its single child both horizontally and vertically: drag in any direction, fling, and
 * scrollTo clamped to the child's size. Taps shorter than the touch slop still reach the child.
 * It reports its scroll position like SelfHorizontalScrollView.
 */
public class CustomScrollView extends FrameLayout {
	public CustomScrollView(Context context) {
		super(context);
		init();
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private OverScroller mScroller;
	private VelocityTracker mVelocityTracker = null;
	private int mTouchSlop;
	private int mMinimumVelocity;
	private int mMaximumVelocity;
	private float mLastX;
	private float mLastY;
	private boolean mIsBeingDragged = false;

	/**
	 * Slop and fling speeds come already scaled to this screen's density. Every constructor calls
	 * this before any touch arrives.
	 */
	private void init() {
		mScroller = new OverScroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	SimpleInterface<Point> mOnSelfScrollListener = null;

	/**
	 * The listener receives the new horizontal and vertical scroll offsets as a fresh Point after
	 * every scroll change.
	 */
	public void setOnSelfScrollListener(SimpleInterface<Point> l) {
		mOnSelfScrollListener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnSelfScrollListener != null) {
			mOnSelfScrollListener.CallFunction(new Point(l, t));
		}
	}

	// the child takes the size it wants in both directions
	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		// With UNSPECIFIED, the child may measure larger than this view, and that extra size is
		// what becomes the scroll range.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(unspecified, unspecified);
	}

	private int getScrollRangeX() {
		if (getChildCount() == 0)
			return 0;
		// For example, a child 1200 wide in a view 480 wide with 20 padding on each side gives
		// 1200 - 440 = 760. A child narrower than the view gives 0.
		return Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
	}

	private int getScrollRangeY() {
		if (getChildCount() == 0)
			return 0;
		return Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
	}

	@Override
	public void scrollTo(int x, int y) {
		// With a range of 760, x = 900 becomes 760 and x = -5 becomes 0. scrollBy and the fling
		// both pass through here.
		x = Math.max(0, Math.min(x, getScrollRangeX()));
		y = Math.max(0, Math.min(y, getScrollRangeY()));
		if (x != getScrollX() || y != getScrollY()) {
			super.scrollTo(x, y);
		}
	}

	@Override
	public void computeScroll() {
		// This stays true while a fling runs. Posting the next frame makes computeScroll run again
		// until the fling ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}

	/**
	 * Takes the touch over once it moves past the touch slop, or at once while a fling runs.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			mLastY = ev.getY();
			// A touch during a fling stops it and takes the gesture at once, so it never reaches
			// the child as a tap.
			mIsBeingDragged = !mScroller.isFinished();
			mScroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged && (Math.abs(ev.getX() - mLastX) > mTouchSlop
					|| Math.abs(ev.getY() - mLastY) > mTouchSlop)) {
				startDrag(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		// Returning true takes the rest of the gesture away from the child.
		return mIsBeingDragged;
	}

	private void startDrag(MotionEvent ev) {
		mIsBeingDragged = true;
		mLastX = ev.getX();
		mLastY = ev.getY();
		if (getParent() != null) {
			// This keeps enclosing scroll containers from taking the gesture mid-drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0)
			return false;
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mLastX = ev.getX();
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged && (Math.abs(ev.getX() - mLastX) > mTouchSlop
					|| Math.abs(ev.getY() - mLastY) > mTouchSlop)) {
				startDrag(ev);
			}
			if (mIsBeingDragged) {
				// The fractions left over stay in mLastX and mLastY, so slow drags are not lost.
				int dx = (int) (mLastX - ev.getX());
				int dy = (int) (mLastY - ev.getY());
				mLastX -= dx;
				mLastY -= dy;
				scrollBy(dx, dy);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				// The units are pixels per second, capped at the system maximum.
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int vx = (int) mVelocityTracker.getXVelocity();
				int vy = (int) mVelocityTracker.getYVelocity();
				if (Math.abs(vx) > mMinimumVelocity || Math.abs(vy) > mMinimumVelocity) {
					// The velocity is negated because a finger moving left raises scrollX. Passing
					// the ranges as bounds stops the fling at the child's edges.
					mScroller.fling(getScrollX(), getScrollY(), -vx, -vy, 0, getScrollRangeX(), 0,
							getScrollRangeY());
					postInvalidateOnAnimation();
				}
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		// Returning true keeps the following events of the gesture coming to this view.
		return true;
	}

	private void endDrag() {
		mIsBeingDragged = false;
		if (mVelocityTracker != null) {
			// The tracker is recycled after each gesture, and the next event obtains a new one.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
