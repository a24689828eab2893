/*
 * Horizontal scroll view that reports each scroll change to an optional listener as a Point
 * holding the new left and top scroll offsets, after the superclass has handled the change.
 */
package com.test.conf.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.test.conf.interfaces.SimpleInterface;

/**
 * 用来获取其实的点位.
 * 
 */
public class SelfHorizontalScrollView extends HorizontalScrollView {
	public SelfHorizontalScrollView(Context context) {
		super(context);
	}

	public SelfHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelfHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Listener notified on every scroll change; null means no reporting.
	 */
	SimpleInterface<Point> mOnSelfScrollListener = null;

	public void setOnSelfScrollListener(SimpleInterface<Point> l) {
		mOnSelfScrollListener = l;
	}

	/*
	 * （非 Javadoc）
	 * @see android.widget.HorizontalScrollView#onScrollChanged(int, int, int, int)
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnSelfScrollListener != null) {
			mOnSelfScrollListener.CallFunction(new Point(l, t));
		}
	}
}
