/*
 * Shows a news list in a pull-to-refresh list view with a "more" footer. onCreate fills the list
 * from the local database and puts it in its refreshing state. Pull-to-refresh and the more button
 * each call APICall.news for 20 items, using the page id the list view reports. The first-page
 * listener replaces the adapter data and the more listener appends to it. Both report success with
 * a has-more flag, or report failure, back to the list view. Tapping a row reads the News from the
 * row's ViewCache tag and opens its detail by nid.
 */
package com.test.conf.activity.message;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.test.conf.APICall;
import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.activity.base.MessagesBaseActivity;
import com.test.conf.activity.message.adapter.NewsAdapter;
import com.test.conf.api.all.NewsBean;
import com.test.conf.api.common.AbstractRequestListener;
import com.test.conf.api.exception.APIServerError;
import com.test.conf.data.AccountManager;
import com.test.conf.db.data.News;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.tool.ToolToast;
import com.test.conf.view.freshandfooter.PullFreshFooterListView;
import com.test.conf.view.freshandfooter.PullFreshListView;

import java.util.ArrayList;

public class NewsActivity extends MessagesBaseActivity 
{
	PullFreshFooterListView listView;	
	NewsAdapter mListViewAdapter = new NewsAdapter(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pull_list_view);
		setTitle(R.string.news);
		addTitleBackButton();
		
		listView = (PullFreshFooterListView)findViewById(R.id.listView);
		
		listView.setAdapter(mListViewAdapter);
		
		listView.setOnRefreshListener(new PullFreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() 
			{	
				getFirstPage();
			}
		});
		
		listView.setOnButtonMoreClickListener( 
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getMorePage();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{   
		    @Override 
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		    {   
		    	// The row's News comes from its view tag. A tap on a view without a ViewCache tag
		    	// shows the invalid-news toast.
		    	Object object = view.getTag();
		    	if(object == null || !(object instanceof NewsAdapter.ViewCache))
		    	{
		    		ToolToast.ShowUIMsg(R.string.invalid_news);
		    		return;
		    	}
		    	
		    	onClickNews(((NewsAdapter.ViewCache)object).data);
		    }   
		});
		
		listView.changeToRefreshingState();
		
		loadFromDB();
	}
	
	private void loadFromDB()
	{
		// These database rows are shown only until listenerNewsFirst replaces them through
		// setDatas.
		ArrayList<News> news = DBCall.getNews(Long.MAX_VALUE, 20);
		mListViewAdapter.setDatas(news);
	}
	
	///////////////////// API call ///////////////////////////////
	AbstractRequestListener<NewsBean> listenerNewsFirst =
			new AbstractRequestListener<NewsBean>() 
	{
		@Override
		public void onComplete(NewsBean bean) 
		{ 
			// The flag is computed from the received list before it reaches the adapter. It tells
			// markAsRefreshFinishSuccess whether more pages are offered.
			boolean hasMoreData = bean.hasMoreData(bean.news, R.string.news_no_more, true);
			mListViewAdapter.setDatas(bean.news);
			
			listView.markAsRefreshFinishSuccess(hasMoreData);
		}
		
		@Override
		public void onFault(Throwable fault) 
		{
			// Both failure paths show a message and mark the refresh as failed. The list keeps
			// whatever rows it already had.
			APICall.showUIMsg(R.string.news_fail_get, fault);
			listView.markAsRefreshFinishFail();
		}
		
		@Override
		public void onAPIServerError(APIServerError error) 
		{
			APICall.showUIMsg(R.string.news_fail_get, error);
			listView.markAsRefreshFinishFail();
		}
	};
	
	private void getFirstPage()
	{
		// The first page uses getFirstPageID, while getMorePage uses getPageID, so a refresh and a
		// "more" load ask the server for different pages.
		int page = listView.getFirstPageID();
		AsyncTask task = APICall.news(AccountManager.getCid(), page, 
				20, listenerNewsFirst);
		
		// The task is handed to the list view. Both the first-page path and the more path pass
		// their task here.
		listView.addAndKillOldAPITask(task);
	}
	
	AbstractRequestListener<NewsBean> listenerNewsMore =
			new AbstractRequestListener<NewsBean>() 
	{
		@Override
		public void onComplete(NewsBean bean) 
		{ 
			boolean hasMoreData = bean.hasMoreData(bean.news, R.string.news_no_more, true);
			// Unlike the first-page listener, this one appends, so earlier pages stay on screen.
			mListViewAdapter.addDatas(bean.news);
			
			listView.markAsMoreFinishSuccess(hasMoreData);
		}
		
		@Override
		public void onFault(Throwable fault) 
		{
			APICall.showUIMsg(R.string.news_fail_get, fault);
			listView.markAsMoreFinishFail();
		}
		
		@Override
		public void onAPIServerError(APIServerError error) 
		{
			APICall.showUIMsg(R.string.news_fail_get, error);
			listView.markAsMoreFinishFail();
		}
	};
	
	private void getMorePage()
	{
		int page = listView.getPageID();
		AsyncTask task = APICall.news(AccountManager.getCid(), page, 
				20, listenerNewsMore);
		
		listView.addAndKillOldAPITask(task);
	}
	
	private void onClickNews(News data)
	{
		// A null News shows a toast instead of opening a detail screen.
		if(data == null)
		{
			ToolToast.ShowUIMsg(R.string.invalid_news);
			return;
		}
		
		ConfActivityTool.switchToANewsActivity(
				data.nid, NewsActivity.this);
	}
}
