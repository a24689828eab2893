/*
 * Base Activity that gives screens a custom title bar and a bottom tab bar, each run by its own
 * helper object made in the constructor. The helpers look up their views only when setContentView
 * inflates a layout, so a subclass must set its tab tag before that call. Resume and pause are
 * handed to the tab helper, which listens for notification counts only while the screen is in
 * front. Title calls go to the layout's own title view, and finish adds the back transition.
 */
package com.test.conf.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.test.conf.tool.LogTool;
import com.test.conf.tool.SwitchActivityTool;

public class MyBaseActivity extends Activity {
	NaviForActivity mNaviForActivity;
	TabForActivity mTabForActivity;

	/**
	 * The helpers are made here, before onCreate, so setTabTag can be called at the very start of
	 * a subclass onCreate.
	 */
	public MyBaseActivity() {
		mNaviForActivity = new NaviForActivity(this);
		mTabForActivity = new TabForActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The log text joins task id and event with no separator; for example, task 12 gives
		// "12onStart".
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

		// Registers the notification-count receiver and refreshes the messages badge; onPause
		// undoes the registration.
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

		// Parsing needs the layout that super has just inflated, so it must come after it. Only
		// this int overload triggers it, and the tab parse reads the tab tag set earlier.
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
		// Runs after every finish, including taps on the back view added by NaviForActivity, so
		// each close goes through SwitchActivityTool.overrideAnimationAsBack.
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
		// super.setTitle is not called, so the text goes only to the layout's title view, which
		// parse must already have found.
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

	public ImageView addTitleLeftImageView(final int imageResID) {
		return mNaviForActivity.addTitleLeftImageView(imageResID);
	}

	public ImageView addTitleRightImageView(final int imageResID) {
		return mNaviForActivity.addTitleRightImageView(imageResID);
	}

	public View addTitleBackButton() {
		return mNaviForActivity.addTitleBackButton();
	}

	public void addTitleCancelButton() {
		mNaviForActivity.addTitleCancelButton();
	}

	public void addTitleButton(final int textResId, final int type,
			final View.OnClickListener l) {
		mNaviForActivity.addTitleButton(textResId, type, l);
	}

}
