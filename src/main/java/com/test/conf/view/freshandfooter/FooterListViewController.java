/*
 * Tracks the next page to request and owns a load-more footer placed into the list supplied by a
 * FooterListViewInterface. One counter serves untagged use, while a lazily created map holds a
 * counter per integer tag so several data sets can share one list. A load starts from a refresh, a
 * tap on the more button or reaching the bottom, each of which switches the footer to a spinner
 * and, except for refresh, calls the outside listener. The markAs methods then advance or reset
 * the counter and add or remove the footer depending on whether more data exists. init must run
 * first, because inflating the footer uses the stored context.
 */
package com.test.conf.view.freshandfooter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.interfaces.SimpleCallBack;
import com.test.conf.tool.LayoutInflaterTool;
import com.test.conf.tool.LogTool;

import java.util.HashMap;
import java.util.Map;

public class FooterListViewController
{
	private FooterListViewInterface mListViewInterface = null;
	private Context mContext = null;

	/**
	 * Pages count from 1, so after a successful refresh the next page to request is 2.
	 */
	protected static final int FIRST_PAGE = 1;

	/**
	 * Next page for untagged requests.
	 */
	private int mPageID = FIRST_PAGE;
	/**
	 * Stays null until a tagged load first succeeds with more data; a missing tag reads as
	 * FIRST_PAGE.
	 */
	private Map<Integer, Integer> mPageMapIDs = null;

	/**
	 * Non-null only while the footer is inflated and attached; set back to null on removal so the
	 * next add inflates a new one.
	 */
	View footView = null;
	Button buttonMore;
	ProgressBar progressBarMain;
	TextView textViewLoading;

	/**
	 * When false, addFooterView does nothing, but removeFooterView still detaches an existing
	 * footer.
	 */
	private boolean mEnableFooterView = true;
	protected boolean isFooterViewAdded = false;

	public FooterListViewController(FooterListViewInterface listViewInterface)
	{
		mListViewInterface = listViewInterface;
	}

	public void init(Context context)
	{
		mContext = context;
		// Loading on reaching the bottom is on by default.
		setCallMoreListenerWhenReachBottom(true);
	}

	protected void onRefresh()
	{
		changeFooterViewToLoading();
	}

	public void markAsRefreshFinishSuccess(boolean hasMoreData)
	{
		markAsRefreshFinish(true, hasMoreData);
	}

	public void markAsRefreshFinishFail()
	{
		markAsRefreshFinish(false, false);
	}

	/**
	 * Success with more data resets the counter to 2 whatever it was, e.g. 5 becomes 2, and
	 * ensures the footer; success without more data removes it. Failure leaves both unchanged. In
	 * every case onRefreshComplete is called back, which restores the button.
	 */
	private void markAsRefreshFinish(boolean success, boolean hasMoreData)
	{
		if (success)
		{
			if (hasMoreData)
			{
				mPageID = FIRST_PAGE + 1;
				addFooterView();
			}
			else
			{
				removeFooterView();
			}
		}
		mListViewInterface.onRefreshComplete(success);
	}

	public void onRefreshComplete(boolean isSuccess)
	{
		// The outcome is not consulted; an existing footer always returns to showing the button.
		changeFooterViewAfterLoad();
		showFooterView();
	}

	public void markAsMoreFinishSuccess(boolean hasMoreData)
	{
		markAsMoreFinish(true, hasMoreData);
	}

	public void markAsMoreFinishFail()
	{
		markAsMoreFinish(false, false);
	}

	/**
	 * Success with more data advances the counter, e.g. 2 becomes 3; on failure it stays, so the
	 * same page is asked for again. The footer goes back to button state either way.
	 */
	private void markAsMoreFinish(boolean success, boolean hasMoreData)
	{
		if (success)
		{
			if (hasMoreData)
			{
				mPageID++;
				addFooterView();
			}
			else
			{
				removeFooterView();
			}
		}

		changeFooterViewAfterLoad();
	}

	public int getPageID()
	{
		return mPageID;
	}

	public int getFirstPageID()
	{
		return FIRST_PAGE;
	}

	/**
	 * Returns the stored counter for the tag, or FIRST_PAGE when the map or the entry does not
	 * exist.
	 */
	public int getPageID(int tag)
	{
		int id = FIRST_PAGE;
		if (mPageMapIDs == null)
		{
			id = FIRST_PAGE;
		}
		else
		{
			Integer pid = mPageMapIDs.get(tag);
			if (pid == null)
			{
				id = FIRST_PAGE;
			}
			else
			{
				id = pid;
			}
		}

		return id;
	}

	public void markAsRefreshFinishSuccess(boolean hasMoreData, int tag, boolean isTagFocus)
	{
		markAsRefreshFinish(true, hasMoreData, tag, isTagFocus);
	}

	public void markAsRefreshFinishFail(int tag, boolean isTagFocus)
	{
		markAsRefreshFinish(false, false, tag, isTagFocus);
	}

	/**
	 * On success with more data the entry is removed so addPageIdFor restarts it at 2. The footer
	 * and the onRefreshComplete callback are touched only for the focused tag, so a background tag
	 * updates just its counter.
	 */
	private void markAsRefreshFinish(boolean success, boolean hasMoreData, int tag, boolean isTagFocus)
	{
		if (success)
		{
			if (hasMoreData)
			{
				if (mPageMapIDs != null) {
					mPageMapIDs.remove(tag);
				}
				addPageIdFor(tag);
				if (isTagFocus) {
					addFooterView();
				}
			}
			else
			{
				if (isTagFocus) {
					removeFooterView();
				}
			}
		}
		if (isTagFocus) {
			mListViewInterface.onRefreshComplete(success);
		}
	}

	public void markAsMoreFinishSuccess(boolean hasMoreData, int tag, boolean isTagFocus)
	{
		markAsMoreFinish(true, hasMoreData, tag, isTagFocus);
	}

	public void markAsMoreFinishFail(int tag, boolean isTagFocus)
	{
		markAsMoreFinish(false, false, tag, isTagFocus);
	}

	/**
	 * No reset here: an entry at 3 becomes 4, a missing one becomes 2.
	 */
	private void markAsMoreFinish(boolean success, boolean hasMoreData, int tag, boolean isTagFocus)
	{
		if (success)
		{
			if (hasMoreData)
			{
				addPageIdFor(tag);
				if (isTagFocus) {
					addFooterView();
				}
			}
			else
			{
				if (isTagFocus) {
					removeFooterView();
				}
			}
		}
		if (isTagFocus) {
			changeFooterViewAfterLoad();
		}
	}

	/**
	 * Creates the map on first use and increments the tag's counter, starting a new entry at 2.
	 */
	private void addPageIdFor(int tag)
	{
		if (mPageMapIDs == null)
		{
			mPageMapIDs = new HashMap<>(2);
		}

		Integer pid = mPageMapIDs.get(tag);
		if (pid == null)
		{
			mPageMapIDs.put(tag, FIRST_PAGE + 1);
		}
		else
		{
			mPageMapIDs.put(tag, pid + 1);
		}
	}

	public void setEnableFooterView(boolean enableFooterView)
	{
		mEnableFooterView = enableFooterView;
	}

	/**
	 * Only acts when a footer exists, and clears the reference so a later add inflates a fresh
	 * one.
	 */
	public void removeFooterView()
	{
		LogTool.d(this, "removeFooterView");
		if (footView != null)
		{
			ListView listView = mListViewInterface.getListView();
			listView.removeFooterView(footView);
			isFooterViewAdded = false;
			footView = null;
		}
	}

	/**
	 * Inflates and attaches the footer only once; if it already exists it is just made visible.
	 */
	public void addFooterView()
	{
		LogTool.d(this, "addFooterView");
		if (mEnableFooterView)
		{
			if (footView == null)
			{
				LogTool.d(this, "createFooterView");
				footView = LayoutInflaterTool.getView(mContext, R.layout.list_view_footer_get_more);
				buttonMore = (Button) footView.findViewById(R.id.buttonMore);
				buttonMore.setOnClickListener(mButtonMoreInsideListener);

				progressBarMain = (ProgressBar) footView.findViewById(R.id.progressBarMain);
				textViewLoading = (TextView) footView.findViewById(R.id.textViewLoading);

				// The footer starts in button state before it is attached.
				changeFooterViewAfterLoad();

				ListView listView = mListViewInterface.getListView();
				listView.addFooterView(footView);
				isFooterViewAdded = true;
				listView.requestLayout();
			}
			showFooterView();
		}
		
	}

	public void showFooterView()
	{
		LogTool.d(this, "showFooterView");
		if (footView != null)
		{
			footView.setVisibility(View.VISIBLE);
		}
		else
		{
			LogTool.d(this, "showFooterView: null");
		}
	}

	public void hideFooterView()
	{
		LogTool.d(this, "hideFooterView");
		if (footView != null)
		{
			footView.setVisibility(View.GONE);
		}
		else
		{
			LogTool.d(this, "hideFooterView: null");
		}
	}

	public void changeFooterViewToLoading()
	{
		if (footView == null)
		{
			LogTool.d(this, "changeFooterViewToLoading: null");
		}
		else
		{
			buttonMore.setVisibility(View.GONE);
			progressBarMain.setVisibility(View.VISIBLE);
			textViewLoading.setVisibility(View.VISIBLE);
		}
	}

	public void changeFooterViewAfterLoad()
	{
		if (footView == null)
		{
			LogTool.d(this, "changeFooterViewAfterLoad: null");
		}
		else
		{
			buttonMore.setVisibility(View.VISIBLE);
			progressBarMain.setVisibility(View.GONE);
			textViewLoading.setVisibility(View.GONE);

		}
	}

	/**
	 * The button is visible only when no load is pending, since changeFooterViewToLoading hides
	 * it; so repeated taps or bottom hits during a load do not call the listener twice. v is null
	 * when triggered by reaching the bottom.
	 */
	protected void callMoreListener(View v)
	{
		if (mButtonMoreOutsideListener != null && isFooterViewAdded
				&& footView != null && buttonMore != null
				&& buttonMore.getVisibility() == View.VISIBLE)
		{
			changeFooterViewToLoading();
			mButtonMoreOutsideListener.onClick(v);
		}
	}

	View.OnClickListener mButtonMoreInsideListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			callMoreListener(v);
		}
	};

	View.OnClickListener mButtonMoreOutsideListener = null;
	SimpleCallBack mOnReachBottomListener = null;

	public void setCallMoreListenerWhenReachBottom(boolean call)
	{
		if (call)
		{
			// Reaching the bottom acts like tapping the more button, under the same guards.
			setOnReachBottomListener(new SimpleCallBack()
			{
				@Override
				public boolean CallFunction()
				{
					callMoreListener(null);
					return false;
				}
			});
		}
		else
		{
			setOnReachBottomListener(null);
		}
	}

	public void setOnButtonMoreClickListener(final View.OnClickListener l)
	{
		mButtonMoreOutsideListener = l;
	}

	public void setOnReachBottomListener(SimpleCallBack l)
	{
		mOnReachBottomListener = l;
	}

	/**
	 * Values from the latest onScroll, read when the scroll state changes.
	 */
	private int firstItemIndex = 0;
	private int mLastItem= 0;
	private int mTotalItemCount = 0;

	public void onScroll(AbsListView view, int firstVisiableItem,
						 int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisiableItem;
		// Index of the last visible row, e.g. first 10 with 5 visible gives 14.
		mLastItem= firstVisiableItem + visibleItemCount - 1;
		mTotalItemCount = totalItemCount;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//////监测到底部
		if (mLastItem == mTotalItemCount - 1) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (mOnReachBottomListener != null)
				{
					mOnReachBottomListener.CallFunction();
				}
				LogTool.d(this, "reach bottom");
			}
		}
	}

}
