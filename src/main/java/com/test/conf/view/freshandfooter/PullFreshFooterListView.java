/*
 * Adds the controller's paged load-more footer to a PullFreshListView, forwarding refresh start,
 * refresh completion and scroll callbacks so the footer follows the pull-to-refresh flow. Unlike
 * FooterListView it installs no scroll listener and no placeholder footer; it overrides onScroll
 * and onScrollStateChanged and calls super before the controller. Only untagged page tracking is
 * exposed. A tracked AsyncTask is cancelled when a new one is registered or when onCloseClick
 * runs.
 */
package com.test.conf.view.freshandfooter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.test.conf.tool.LogTool;

public class PullFreshFooterListView extends PullFreshListView implements FooterListViewInterface
{
	AsyncTask mAPITask = null;

	int showCount = 0;
	FooterListViewController mFooterViewController = new FooterListViewController(this);

	public PullFreshFooterListView(Context context)
	{
		super(context);
		init(context);
	}

	public PullFreshFooterListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public PullFreshFooterListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * After the parent handles the close, any outstanding request is cancelled.
	 */
	@Override
	public void onCloseClick(View v)
	{
		super.onCloseClick(v);
		stopAPITask();
	}

	private void init(Context context)
	{
		mFooterViewController.init(context);
	}

	/**
	 * The footer switches to loading before the parent refresh runs.
	 */
	@Override
	protected void onRefresh()
	{
		mFooterViewController.onRefresh();
		super.onRefresh();
	}

	/**
	 * The controller's markAsRefreshFinish ends here, so both the parent and the footer are
	 * updated; the parent goes first.
	 */
	@Override
	public void onRefreshComplete(boolean isSuccess)
	{
		super.onRefreshComplete(isSuccess);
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

	/**
	 * Layout exceptions are logged through LogTool and not rethrown.
	 */
	@Override
	protected void layoutChildren() {
		try {
			super.layoutChildren();
		} catch (Exception e) {
			LogTool.e(this, "######### ListView: layoutChildren: exception: " + e.getMessage() + " ###########");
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
	
	@Override
	public ListView getListView()
	{
		return this;
	}

	/**
	 * Super runs first, so the parent's scroll handling is kept before the controller records
	 * positions.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisiableItem,
						 int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisiableItem, visibleItemCount, totalItemCount);
		if (mFooterViewController != null) {
			mFooterViewController.onScroll(view, firstVisiableItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (mFooterViewController != null) {
			mFooterViewController.onScrollStateChanged(view, scrollState);
		}
	}
}
