/*
 * Gives map screens the same title-bar and tab-bar wiring as MyBaseActivity, built on the Google
 * Maps MapActivity; the class stays abstract and leaves MapActivity's isRouteDisplayed to
 * subclasses. The helpers are created in the constructor, and their views are parsed after
 * setContentView inflates the layout. Between onResume and onPause the tab helper listens for
 * notification counts.
 */
package com.test.conf.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.maps.MapActivity;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.SwitchActivityTool;

public abstract class MyMapBaseActivity extends MapActivity {
	NaviForActivity mNaviForActivity;
	TabForActivity mTabForActivity;

	/**
	 * The helpers are created before onCreate, so a subclass can call setTabTag ahead of
	 * super.onCreate.
	 */
	public MyMapBaseActivity() {
		mNaviForActivity = new NaviForActivity(this);
		mTabForActivity = new TabForActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Logs the task id and the event joined without a separator, for example "12onStart".
		LogTool.d(this, getTaskId() + "onStart");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogTool.d(this, getTaskId() + "onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogTool.d(this, getTaskId() + "onResume");

		// Pairs with the unregister in onPause; the immediate refresh shows the current badge
		// count without waiting for a broadcast.
		mTabForActivity.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogTool.d(this, getTaskId() + "onPause");

		mTabForActivity.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogTool.d(this, getTaskId() + "onStop");
	}

	/**
	 * <b>如果要在基础类中做一些事情只能放在onCreate的开头,不能放在最后,不能放在setConentView之后;切记</b>
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		// This must follow super so that findViewById sees the inflated title and tab views; the
		// tab parse highlights the tab tag already set.
		mNaviForActivity.parse();
		mTabForActivity.parse();
	}

	public void setTabBarVisibility(int visibility) {
		mTabForActivity.setTabBarVisibility(visibility);
	}

	protected void setNoFinishWhenSwitch() {
		mTabForActivity.setNoFinishWhenSwitch();
	}

	protected void setTabTag(final String tabTag) {
		mTabForActivity.setTabTag(tabTag);
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the back transition after each close, including taps on the title back button.
		SwitchActivityTool.overrideAnimationAsBack(this);
	}

	/**
	 * 注意:最好用addTitleLeftView, addTitleCenterView, addTitleRightView;
	 * Method setTitle.
	 * 
	 * @param titleId
	 *            int
	 * @see android.app.Activity#setTitle(int)
	 */
	@Override
	public void setTitle(final int titleId) {
		// Does not call super; the text goes to the custom title view that parse found.
		mNaviForActivity.setTitle(titleId);
	}

	/**
	 * 注意:最好用addTitleLeftView, addTitleCenterView, addTitleRightView;
	 * Method setTitle.
	 * 
	 * @param title
	 *            CharSequence
	 * @see android.app.Activity#setTitle(CharSequence)
	 */
	@Override
	public void setTitle(final CharSequence title) {
		mNaviForActivity.setTitle(title);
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
		mNaviForActivity.addTitleLeftView(child);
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
		mNaviForActivity.addTitleCenterView(child);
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
		mNaviForActivity.addTitleRightView(child);
	}

	public ImageView addTitleRightImageView(final int imageResID) {
		return mNaviForActivity.addTitleRightImageView(imageResID);
	}

	/**
	 * Unlike in MyBaseActivity, the created back view is not returned here.
	 */
	public void addTitleBackButton() {
		mNaviForActivity.addTitleBackButton();
	}

	public void addTitleCancelButton() {
		mNaviForActivity.addTitleCancelButton();
	}

	public void addTitleButton(final int textResId, final int type,
			final View.OnClickListener l) {
		mNaviForActivity.addTitleButton(textResId, type, l);
	}

}
