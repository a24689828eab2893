package com.test.conf.view.freshandfooter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.test.conf.tool.DensityTool;
import com.test.conf.tool.TimeTool;

/**
 * A ListView with a pull-to-refresh header built in code. Pulling the first row down past the
 * header's height and releasing it shows the refreshing header and calls the OnRefreshListener;
 * onRefreshComplete hides the header again. While refreshing, the header's close button gives up
 * waiting (onCloseClick). The list is its own scroll listener, to know when its top is showing.
 */
public class PullFreshListView extends ListView implements AbsListView.OnScrollListener
{
	public interface OnRefreshListener
	{
		void onRefresh();
	}

	private static final int DONE = 0, PULL_TO_REFRESH = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;
	// the header moves half as far as the finger
	private static final int RATIO = 2;

	private LinearLayout mHeaderView;
	private TextView mTipsTextView;
	private TextView mLastUpdatedTextView;
	private ProgressBar mProgressBar;
	private ImageButton mButtonClose;
	private int mHeaderHeight;

	private int mState = DONE;
	// true while a touch that began with the first row showing is followed
	private boolean mIsRecording = false;
	private int mStartY;
	private int mFirstItemIndex = 0;

	private OnRefreshListener mRefreshListener = null;

	public PullFreshListView(Context context)
	{
		super(context);
		init(context);
	}

	public PullFreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public PullFreshListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		int padding = DensityTool.dip2px(context, 8);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER);
		content.setPadding(padding, padding, padding, padding);

		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		content.addView(mProgressBar);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(padding, 0, padding, 0);
		mTipsTextView = new TextView(context);
		mTipsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		texts.addView(mTipsTextView);
		mLastUpdatedTextView = new TextView(context);
		// empty until the first successful refresh, but it keeps its line so the header height stays
		mLastUpdatedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		texts.addView(mLastUpdatedTextView);
		content.addView(texts);

		mButtonClose = new ImageButton(context);
		mButtonClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		mButtonClose.setBackgroundColor(Color.TRANSPARENT);
		mButtonClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onCloseClick(v);
			}
		});
		content.addView(mButtonClose);

		// The outer layout's top padding hides and reveals the header.
		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.addView(content);
		mHeaderView.measure(0, 0);
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		addHeaderView(mHeaderView, null, false);

		setOnScrollListener(this);
		setState(DONE);
	}

	public void setOnRefreshListener(OnRefreshListener listener)
	{
		mRefreshListener = listener;
	}

	/**
	 * Shows the refreshing header at the top of the list and calls the refresh listener.
	 */
	public void changeToRefreshingState()
	{
		setSelection(0);
		setState(REFRESHING);
		onRefresh();
	}

	protected void onRefresh()
	{
		if (mRefreshListener != null)
		{
			mRefreshListener.onRefresh();
		}
	}

	/**
	 * Hides the header. A successful refresh also records its time in the header.
	 */
	public void onRefreshComplete(boolean isSuccess)
	{
		if (isSuccess)
		{
			mLastUpdatedTextView.setText("Last updated: " + TimeTool.getLocalDateLongDate(System.currentTimeMillis()));
		}
		setState(DONE);
	}

	/**
	 * The close button of the refreshing header: ends the refresh as failed.
	 */
	public void onCloseClick(View v)
	{
		onRefreshComplete(false);
	}

	private void setState(int state)
	{
		mState = state;
		switch (state)
		{
		case DONE:
			mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
			mTipsTextView.setText("Pull down to refresh");
			break;
		case PULL_TO_REFRESH:
			mTipsTextView.setText("Pull down to refresh");
			break;
		case RELEASE_TO_REFRESH:
			mTipsTextView.setText("Release to refresh");
			break;
		case REFRESHING:
			mHeaderView.setPadding(0, 0, 0, 0);
			mTipsTextView.setText("Refreshing...");
			break;
		}
		mProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mButtonClose.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			if (mFirstItemIndex == 0)
			{
				mIsRecording = true;
				mStartY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int y = (int) event.getY();
			if (!mIsRecording && mFirstItemIndex == 0)
			{
				mIsRecording = true;
				mStartY = y;
			}
			if (mIsRecording && mState != REFRESHING)
			{
				int pull = (y - mStartY) / RATIO;
				if (mState == DONE)
				{
					if (pull > 0)
						setState(PULL_TO_REFRESH);
				}
				else if (pull <= 0)
				{
					setState(DONE);
				}
				else
				{
					// keep the header at the top while it is pulled
					setSelection(0);
					setState(pull >= mHeaderHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
				}
				if (mState != DONE)
				{
					mHeaderView.setPadding(0, pull - mHeaderHeight, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mState == PULL_TO_REFRESH)
			{
				setState(DONE);
			}
			else if (mState == RELEASE_TO_REFRESH)
			{
				setState(REFRESHING);
				onRefresh();
			}
			mIsRecording = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mState == PULL_TO_REFRESH || mState == RELEASE_TO_REFRESH)
			{
				setState(DONE);
			}
			mIsRecording = false;
			break;
		}
		return super.onTouchEvent(event);
	}

	public void onScroll(AbsListView view, int firstVisiableItem,
						 int visibleItemCount, int totalItemCount)
	{
		mFirstItemIndex = firstVisiableItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}
}
