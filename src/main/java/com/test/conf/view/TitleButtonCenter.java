/*
 * Lays out a horizontal, centered bar of tappable cells, built either from image ids or from title
 * text ids. Taps are reported as the cell's child index through an
 * AdapterView.OnItemClickListener. setData rebuilds all children, and the image array wins when
 * both arrays are given. Every cell shares one click listener, which maps the clicked cell back to
 * its position.
 */
package com.test.conf.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.tool.DensityTool;

public class TitleButtonCenter extends LinearLayout {

	public TitleButtonCenter(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
	}

	public TitleButtonCenter(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onClickChildView(v);
		}
	};

	/**
	 * focusTitleID only affects image cells. A negative value leaves every image fully opaque.
	 */
	public void setData(int[] titleResIDs, int[] imgResIDs, int focusTitleID) {
		this.removeAllViews();

		if (imgResIDs != null) {
			int size = imgResIDs.length;

			// Each image cell gets this fixed width and the bar's full height, while title cells
			// wrap their content.
			int width = DensityTool.dip2px(getContext(), 50);
			for (int i = 0; i < size; i++) {
				View view = getImageView(i, imgResIDs[i], focusTitleID);
				this.addView(view, width, ViewGroup.LayoutParams.MATCH_PARENT);
			}
		} else if (titleResIDs != null) {
			int size = titleResIDs.length;

			for (int i = 0; i < size; i++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				this.addView(getButtonTitle(i, titleResIDs[i]), params);
			}
		}
	}

	private View getImageView(int position, int resID, int focusTitleID) {
		LinearLayout ll = new LinearLayout(getContext());
		ll.setGravity(Gravity.CENTER);
		ll.setOnClickListener(mOnClickListener);
		// These padding values are raw pixels, not dp.
		ll.setPadding(5, 5, 5, 5);

		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setImageResource(resID);

		// The focused cell is drawn at alpha 255 and every other cell at 100, so the focused one
		// stands out.
		if (focusTitleID >= 0) {
			if (focusTitleID == position) {
				imageView.setAlpha(255);
			} else {
				imageView.setAlpha(100);
			}
		}

		ll.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		return ll;
	}

	private View getButtonTitle(int position, int resID) {
		LinearLayout ll = new LinearLayout(getContext());
		ll.setBackgroundResource(R.drawable.title_button_center);
		ll.setGravity(Gravity.CENTER);
		ll.setOnClickListener(mOnClickListener);

		TextView textView = new TextView(getContext());
		textView.setText(resID);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

		ll.addView(textView);

		return ll;
	}

	private void onClickChildView(View v) {
		if (mOnItemClickListener != null) {
			// Cells carry no index, so the position is found by scanning the children. This works
			// because setData adds only cells, in array order.
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child == v) {
					// The listener receives a null parent and an id of -1, so it can rely only on
					// the view and the position.
					mOnItemClickListener.onItemClick(null, v, i, -1);
					break;
				}
			}
		}
	}

	AdapterView.OnItemClickListener mOnItemClickListener = null;

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		mOnItemClickListener = l;
	}
}
