/*
 * Passes each scroll change to one optional listener as a Point of the new offsets, after
 * ScrollView has handled the change.
 */
package com.test.conf.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.test.conf.interfaces.SimpleInterface;

/**
 * A vertical ScrollView that reports its scroll position.
 */
public class SelfScrollView extends ScrollView {
	public SelfScrollView(Context context) {
		super(context);
	}

	public SelfScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelfScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Null means scroll changes go unreported; each set replaces the previous listener.
	 */
	SimpleInterface<Point> mOnSelfScrollListener = null;

	public void setOnSelfScrollListener(SimpleInterface<Point> l) {
		mOnSelfScrollListener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnSelfScrollListener != null) {
			// x is the new horizontal offset l and y the vertical offset t; the listener's return
			// value is ignored.
			mOnSelfScrollListener.CallFunction(new Point(l, t));
		}
	}
}
