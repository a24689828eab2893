/*
 * Builds the title bar of an activity's layout: a center title text plus left, center and right
 * containers that views are appended to. parse caches the title layout and the title text once the
 * layout is inflated, and the setTitle methods depend on that cache. Each add method instead looks
 * its container up again on every call. Image icons, back buttons and typed text buttons are built
 * here and placed through the same add methods.
 */
package com.test.conf.activity.base;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.tool.AttributeTool;
import com.test.conf.tool.DensityTool;

public class NaviForActivity {
	RelativeLayout relativeLayoutMyBaseTitle;
	TextView textViewMyBaseTitle;
	Activity activity;

	/**
	 * Button types for addTitleButton; each one picks a background drawable and whether the button
	 * goes into the left or the right container.
	 */
	public static final int TITLE_BUTTON_TYPE_LEFT_BACK = 0;
	public static final int TITLE_BUTTON_TYPE_LEFT_NORMAL = 1;
	public static final int TITLE_BUTTON_TYPE_RIGHT_NORMAL = 2;
	public static final int TITLE_BUTTON_TYPE_RIGHT_GO = 3;

	public NaviForActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Call this after the layout is inflated; before that, or if the layout lacks these ids, both
	 * fields hold null.
	 */
	public void parse() {
		relativeLayoutMyBaseTitle = (RelativeLayout) activity
				.findViewById(R.id.relativeLayoutMyBaseTitle);
		textViewMyBaseTitle = (TextView) activity
				.findViewById(R.id.textViewMyBaseTitle);
	}

	/**
	 * 注意:最好用addTitleLeftView, addTitleCenterView, addTitleRightView;
	 * Method setTitle. 负数时清空标题
	 * 
	 * @param titleId
	 *            int
	 * @see android.app.Activity#setTitle(int)
	 */
	public void setTitle(final int titleId) {
		// Uses the view cached by parse. An id of 0 or more must name a string resource, because
		// setText resolves it.
		if (titleId >= 0)
			textViewMyBaseTitle.setText(titleId);
		else
			textViewMyBaseTitle.setText("");
	}

	/**
	 * 注意:最好用addTitleLeftView, addTitleCenterView, addTitleRightView;
	 * Method setTitle. null时清空标题
	 * 
	 * @param title
	 *            CharSequence
	 * @see android.app.Activity#setTitle(CharSequence)
	 */
	public void setTitle(final CharSequence title) {
		if (title != null)
			textViewMyBaseTitle.setText(title);
		else
			textViewMyBaseTitle.setText("");
	}

	/**
	 * Method addTitleLeftView.<br>
	 * title分为三部分:左,中,右,每部分都可以添加多个View,章程是依次加到最后<br>
	 * 注意:当设置过addTitleCenterView后,会隐藏textViewMyBaseTitle
	 * 
	 * @param child
	 *            View
	 * @see View
	 */
	public void addTitleLeftView(final View child) {
		ViewGroup linearLayoutTitleLeft = (ViewGroup) activity
				.findViewById(R.id.linearLayoutTitleLeft);
		// The child is appended after any views already in the container, so repeated calls stack
		// in call order.
		linearLayoutTitleLeft.addView(child);
	}

	/**
	 * Method addTitleCenterView.<br>
	 * title分为三部分:左,中,右,每部分都可以添加多个View,章程是依次加到最后<br>
	 * 注意:当设置过addTitleCenterView后,会隐藏textViewMyBaseTitle
	 * 
	 * @param child
	 *            View
	 * @see View
	 */
	public void addTitleCenterView(final View child) {
		ViewGroup linearLayoutTitleCenter = (ViewGroup) activity
				.findViewById(R.id.linearLayoutTitleCenter);
		linearLayoutTitleCenter.addView(child);
		// Nothing in this class shows the title text again, so later setTitle calls only change
		// hidden text.
		textViewMyBaseTitle.setVisibility(View.GONE);

	}

	/**
	 * Method addTitleRightView.<br>
	 * title分为三部分:左,中,右,每部分都可以添加多个View,章程是依次加到最后<br>
	 * 注意:当设置过addTitleCenterView后,会隐藏textViewMyBaseTitle
	 * 
	 * @param child
	 *            View
	 * @see View
	 */
	public void addTitleRightView(final View child) {
		ViewGroup linearLayoutTitleRight = (ViewGroup) activity
				.findViewById(R.id.linearLayoutTitleRight);
		linearLayoutTitleRight.addView(child);

	}

	public ImageView addTitleRightImageView(final int imageResID) {
		ImageView imageView = getNaviImageView(imageResID);
		addTitleRightView(imageView);
		return imageView;
	}

	public ImageView addTitleLeftImageView(final int imageResID) {
		ImageView imageView = getNaviImageView(imageResID);
		addTitleLeftView(imageView);
		return imageView;
	}

	private ImageView getNaviImageView(final int imageResID) {
		// Icons are square, 30 dp converted to pixels for this screen's density.
		final int iconSize = DensityTool.dip2px(activity, 30.0f);

		ImageView imageView = new ImageView(activity);
		AttributeTool.SetSize(imageView, iconSize, iconSize, false);
		// FIT_XY stretches the drawable to fill the square, so non-square art is distorted.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		imageView.setImageResource(imageResID);
		return imageView;
	}

	public View addTitleBackButton() {
		final View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For MyBaseActivity or MyMapBaseActivity this reaches their finish override,
				// which adds the back transition.
				activity.finish();
			}
		};

		// The view is returned so callers can adjust the back view further.
		ImageView imageView = addTitleLeftImageView(R.drawable.navi_back);
		imageView.setOnClickListener(onClickListener);
		return imageView;
	}

	public void addTitleCancelButton() {
		final View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		};

		// Same icon and behavior as the back button, but the view is not returned.
		ImageView imageView = addTitleLeftImageView(R.drawable.navi_back);
		imageView.setOnClickListener(onClickListener);
	}

	public void addTitleButton(final int textResId, final int type,
			final View.OnClickListener l) {
		Button button = new Button(activity);
		// A null listener leaves the button without a click handler.
		if (l != null)
			button.setOnClickListener(l);

		button.setText(textResId);
		button.setTextColor(Color.WHITE);

		// Example: type 3 gets the go background and is placed on the right. Any value outside 0
		// to 3 hits default, so the button is built but never added.
		switch (type) {
		case TITLE_BUTTON_TYPE_LEFT_BACK:
			button.setBackgroundResource(R.drawable.title_button_back);
			this.addTitleLeftView(button);
			break;
		case TITLE_BUTTON_TYPE_LEFT_NORMAL:
			button.setBackgroundResource(R.drawable.title_button_normal);
			this.addTitleLeftView(button);
			break;
		case TITLE_BUTTON_TYPE_RIGHT_NORMAL:
			button.setBackgroundResource(R.drawable.title_button_normal);
			this.addTitleRightView(button);
			break;
		case TITLE_BUTTON_TYPE_RIGHT_GO:
			button.setBackgroundResource(R.drawable.title_button_go);
			this.addTitleRightView(button);
			break;
		default:
			break;
		}
	}

}
