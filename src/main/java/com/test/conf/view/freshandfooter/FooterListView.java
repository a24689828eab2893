/*
 * A ListView that hands page counting and its load-more footer to a FooterListViewController it
 * creates, passing itself so the controller can attach or detach the footer and call back
 * onRefreshComplete. The view registers itself as its own scroll listener and forwards both scroll
 * callbacks, which the controller uses to detect reaching the bottom. A load starts through
 * changeToRefreshingState or the more button, and its outcome is reported through the markAs
 * methods, which update the page counter and the footer. At most one AsyncTask is tracked, so
 * registering a new one cancels the previous one.
 */
package com.test.conf.view.freshandfooter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.test.conf.tool.LogTool;

public class FooterListView extends ListView implements FooterListViewInterface , AbsListView.OnScrollListener
{
	AsyncTask mAPITask = null;

	int showCount = 0;
	/**
	 * Initialised at declaration, so it already exists when the constructors call init.
	 */
	protected FooterListViewController mFooterViewController = new FooterListViewController(this);

	public FooterListView(Context context)
	{
		super(context);
		init(context);
	}

	public FooterListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public FooterListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		// The context must reach the controller first, since the footer is inflated from it later.
		mFooterViewController.init(context);
		// Setting a different scroll listener on this view would replace this one and stop bottom
		// detection.
		setOnScrollListener(this);
		// A permanent, invisible 1sp footer kept apart from the controller's load-more footer,
		// which is added and removed on its own.
		TextView placeholder =new TextView(getContext());
		placeholder.setText(" ");
		placeholder.setVisibility(View.INVISIBLE);
		placeholder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 1.0f);
		addFooterView(placeholder);
	}

	/**
	 * Jumps to the top, then starts a refresh; the result is reported later through a
	 * markAsRefreshFinish method.
	 */
	public void changeToRefreshingState()
	{
		this.setSelection(0);
		onRefresh();
	}


	private PullFreshListView.OnRefreshListener refreshListener;

	public void setOnRefreshListener(PullFreshListView.OnRefreshListener listener){
		refreshListener = listener;
	}

	/**
	 * The footer switches to its loading state before the listener starts the request.
	 */
	protected void onRefresh()
	{
		mFooterViewController.onRefresh();
		if(refreshListener!=null){
			refreshListener.onRefresh();
		}
	}



	/**
	 * Reached from the controller's markAsRefreshFinish, so the footer goes back to showing the
	 * more button.
	 */
	public void onRefreshComplete(boolean isSuccess)
	{
		mFooterViewController.onRefreshComplete(isSuccess);
	}

	/**
	 * Cancels the tracked task with interruption allowed before storing the new one.
	 */
	public void addAndKillOldAPITask(AsyncTask task)
	{
		stopAPITask();
		mAPITask = task;
	}

	public void stopAPITask()
	{
		if (mAPITask != null)
		{
			mAPITask.cancel(true);
			mAPITask = null;
		}
	}

	@Override
	protected void layoutChildren() {
		// Exceptions from the layout pass are logged and swallowed instead of propagating.
		try {
			super.layoutChildren();
		} catch (Exception e) {
			LogTool.e(this, "######### ListView: layoutChildren: exception: " + e.getMessage() + " ###########");
			Log.d("LDN", e.getMessage(), e);
		}
	}

	public void setEnableFooterView(boolean enable)
	{
		mFooterViewController.setEnableFooterView(enable);
	}

	public void setOnButtonMoreClickListener(final OnClickListener l)
	{
		mFooterViewController.setOnButtonMoreClickListener(l);
	}

	public int getPageID()
	{
		return mFooterViewController.getPageID();
	}

	public int getFirstPageID()
	{
		return mFooterViewController.getFirstPageID();
	}

	public void markAsRefreshFinishSuccess(boolean hasMoreData)
	{
		mFooterViewController.markAsRefreshFinishSuccess(hasMoreData);
	}

	public void markAsRefreshFinishFail()
	{
		mFooterViewController.markAsRefreshFinishFail();
	}

	public void markAsMoreFinishSuccess(boolean hasMoreData)
	{
		mFooterViewController.markAsMoreFinishSuccess(hasMoreData);
	}

	public void markAsMoreFinishFail()
	{
		mFooterViewController.markAsMoreFinishFail();
	}

	/**
	 * Tagged variants keep a separate page counter per tag; isTagFocus decides whether the visible
	 * footer is touched.
	 */
	public int getPageID(int tag)
	{
		return mFooterViewController.getPageID(tag);
	}

	public void markAsRefreshFinishSuccess(boolean hasMoreData, int tag, boolean isTagFocus)
	{
		mFooterViewController.markAsRefreshFinishSuccess(hasMoreData, tag, isTagFocus);
	}

	public void markAsRefreshFinishFail(int tag, boolean isTagFocus)
	{
		mFooterViewController.markAsRefreshFinishFail(tag, isTagFocus);
	}

	public void markAsMoreFinishSuccess(boolean hasMoreData, int tag, boolean isTagFocus)
	{
		mFooterViewController.markAsMoreFinishSuccess(hasMoreData, tag, isTagFocus);
	}

	public void markAsMoreFinishFail(int tag, boolean isTagFocus)
	{
		mFooterViewController.markAsMoreFinishFail(tag, isTagFocus);
	}

	@Override
	public ListView getListView()
	{
		return this;
	}


	/**
	 * Only recorded by the controller; the bottom check happens when the scroll state changes.
	 */
	public void onScroll(AbsListView view, int firstVisiableItem,
						 int visibleItemCount, int totalItemCount) {
		if (mFooterViewController != null) {
			mFooterViewController.onScroll(view, firstVisiableItem, visibleItemCount, totalItemCount);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mFooterViewController != null) {
			mFooterViewController.onScrollStateChanged(view, scrollState);
		}
	}
}
