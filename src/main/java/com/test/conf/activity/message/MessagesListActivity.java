/*
 * Generic base for a searchable list that pages backwards in time. onCreate gets the adapter from
 * the subclass and wires ActivitySearchHelp with three callbacks. The start check reloads the
 * first page and stops when the keyword is empty. The search itself is delegated to
 * realCallDBSearch. The finish hook shows the results through searchResult. Paging tracks the
 * smallest time among loaded TimeItem rows in mLastMinStartTime; subclasses supply getDatasByTime
 * and can read that field and mCountEachPage. A "more" footer stays attached while paging and is
 * removed when a page comes back empty or when search results are shown.
 */
package com.test.conf.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.test.conf.R;
import com.test.conf.activity.adapter.MyBaseAdapter;
import com.test.conf.activity.base.MessagesBaseActivity;
import com.test.conf.db.data.base.TimeItem;
import com.test.conf.interfaces.DataParamInterface;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.LayoutInflaterTool;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.TimeTool;
import com.test.conf.tool.ToolToast;
import com.test.conf.view.ActivitySearchHelp;

import java.util.ArrayList;

public abstract class MessagesListActivity<T, TAdapter extends MyBaseAdapter<T>>
	extends MessagesBaseActivity 
{
	TAdapter mAdapter;
	ActivitySearchHelp<ArrayList<T>> mActivitySearchHelp = 
			new ActivitySearchHelp<ArrayList<T>>();
	View mFooterView = null;
	
	AdapterView.OnItemClickListener mOnItemClickListener = 
			new AdapterView.OnItemClickListener() 
	{	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,	long id)
		{
			onMessageItemClick(view, position);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_search);
		
		addTitleBackButton();
		
		mAdapter = initAdapter();
		
		// parse runs before addFooterView, which reads the list view through the helper.
		mActivitySearchHelp.parse(this);
		addFooterView();
		mActivitySearchHelp.setAdapter(mAdapter);
		mActivitySearchHelp.setOnItemClickListener(mOnItemClickListener);
		mActivitySearchHelp.setOnOnDBStartListenr(new SimpleInterface<String>()
		{
			@Override
			public boolean CallFunction(String keyword) 
			{
				if(keyword.length()>0)
					return true; //continue
				else
				{ //empty keyword: show the first page instead of searching
					loadFirstPageDatasFromDB();
					return false;
				}
			}
		});
		mActivitySearchHelp.setOnDBInsideListenr(new DataParamInterface<String, ArrayList<T>>()
		{
			@Override
			public ArrayList<T> CallFunction(String keyword) 
			{
				return realCallDBSearch(keyword);
			}
		});
		
		mActivitySearchHelp.setOnOnDBFinishListenr(new SimpleInterface<ArrayList<T>>()
		{
			@Override
			public boolean CallFunction(ArrayList<T> list) 
			{
				searchResult(list);
				return false;
			}
		});
		
		loadFirstPageDatasFromDB();
	}
	
	abstract protected TAdapter initAdapter();
	abstract protected void onMessageItemClick(View view, int position);
	
	private void addFooterView()
	{
		ListView listView = mActivitySearchHelp.getListView();
		// The footer count check keeps a second footer from being added. The footer view is
		// inflated once and reused, so re-adding it after a search brings back the same button and
		// listener.
		if (listView.getFooterViewsCount() <= 0)
		{
			if (mFooterView == null)
			{
				mFooterView = LayoutInflaterTool.getView(this, R.layout.listview_footer_more);
				Button buttonMore = (Button)mFooterView.findViewById(R.id.buttonMore);
				buttonMore.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						loadNextPageDatasFromDB();
					}
				});
			}
			
			listView.addFooterView(mFooterView);
		}
	}
	
	private void removeFooterView()
	{
		ListView listView = mActivitySearchHelp.getListView();
		// Removing the footer is how the "more" button disappears, either when paging runs out or
		// while search results are shown.
		listView.removeFooterView(mFooterView);
	}
	
	/**
	 * Long.MAX_VALUE means no row has been loaded yet. Each page can only lower this value.
	 */
	protected long mLastMinStartTime = Long.MAX_VALUE;
	protected int mCountEachPage = 20;
	private void loadFirstPageDatasFromDB()
	{
		// Resetting the cursor restarts paging from the newest rows.
		mLastMinStartTime = Long.MAX_VALUE;
		// The rows of earlier pages or a search go, so the first page is not appended to them.
		mAdapter.setDatas(null);
		addFooterView();
		loadNextPageDatasFromDB();
	}
	private void loadNextPageDatasFromDB()
	{
		LogTool.d(this, "loadNextPageNewsFromDB: " + TimeTool.getLocalDate(mLastMinStartTime));
		ArrayList<T> datas = getDatasByTime();
		
		mAdapter.addDatas(datas);
		
		// An empty or null page shows a toast and removes the footer, and it leaves
		// mLastMinStartTime unchanged.
		if(datas==null || datas.size() == 0)
		{
			ToolToast.ShowUIMsg(R.string.no_more_results);
			removeFooterView();
			return;
		}
		
		if (datas != null)
		{
			for (T item : datas)
			{
				// Only TimeItem rows move the cursor. If a page holds no TimeItem, those rows are
				// still appended, but the next request uses the same cursor.
				if (item != null && item instanceof TimeItem)
				{
					TimeItem each = (TimeItem)item;
					
					long newsTime = each.getTime();
					// Example: starting from Long.MAX_VALUE, a page with times 500, 300 and 400
					// leaves mLastMinStartTime at 300.
					if(mLastMinStartTime > newsTime)
						mLastMinStartTime = newsTime;
				}
			}
		}
	}
	
	abstract protected ArrayList<T> getDatasByTime();
	
	private void searchResult(ArrayList<T> datas)
	{
		// Search results are not paged. The footer goes away and the cursor resets, so a later
		// empty keyword restarts paging through loadFirstPageDatasFromDB.
		removeFooterView();
		
		mLastMinStartTime = Long.MAX_VALUE;
		
		mAdapter.setDatas(datas);
		if(datas==null || datas.size() == 0)
		{
			ToolToast.ShowUIMsg(R.string.no_search_results);
		}
	}

	protected abstract ArrayList<T> realCallDBSearch(String keyword);
}
