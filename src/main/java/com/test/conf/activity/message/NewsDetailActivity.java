/*
 * Shows one news item identified by the "nid" extra. A positive nid shows the database copy right
 * away and also requests the detail from the server. A successful response redraws the same views
 * through setData, and server failures are ignored. Without a positive nid, the views are cleared.
 */
package com.test.conf.activity.message;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.test.conf.APICall;
import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.activity.base.MessagesBaseActivity;
import com.test.conf.api.all.NewsDetailBean;
import com.test.conf.api.common.AbstractRequestListener;
import com.test.conf.api.exception.APIServerError;
import com.test.conf.data.AccountManager;
import com.test.conf.db.data.News;
import com.test.conf.tool.TimeTool;
import com.test.conf.tool.ViewTool;
import com.test.conf.view.WebImageView;

public class NewsDetailActivity extends MessagesBaseActivity 
{
	TextView textViewTitle;
	TextView textViewTime;
	WebImageView imageViewMain;
	TextView textViewContent;
	
	private News news;
	/**
	 * -1 stands for no id. Only a positive id triggers the database read and the server request.
	 */
	private long nid = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		setTitle(R.string.news);
		addTitleBackButton();
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			nid = bundle.getLong("nid", -1);
		}
		
		textViewTitle = (TextView)findViewById(R.id.textViewTitle);
		textViewTime = (TextView)findViewById(R.id.textViewTime);
		imageViewMain = (WebImageView)findViewById(R.id.imageViewMain);
		textViewContent = (TextView) findViewById(R.id.textViewContent);
		
		if (nid > 0) {
			// The local copy may be null, in which case setData below clears the views until the
			// server result arrives.
			news = DBCall.getNews(nid);
			loadFromServer(nid);
		}
		
		setData(news);
	}
	
	AbstractRequestListener<NewsDetailBean> listener =
			new AbstractRequestListener<NewsDetailBean>() 
	{
		@Override
		public void onComplete(NewsDetailBean bean) 
		{
			// A response whose data is null goes through setData's null branch and clears the
			// screen.
			setData(bean.data);
		}
		
		@Override
		public void onFault(Throwable fault) 
		{ }
		
		@Override
		public void onAPIServerError(APIServerError error) 
		{  }
	};
	
	private void loadFromServer(long id) {
		APICall.news_detail(AccountManager.getCid(), 
				id, listener);
	}
	
	/**
	 * The parameter shadows the news field. Server results are drawn here but never stored in that
	 * field.
	 */
	private void setData(News news) {
		
		if (news == null) { //clear UI
			textViewTitle.setText("");
			textViewTime.setText("");
			imageViewMain.setVisibility(View.GONE);
			textViewContent.setText("");
		} else {
			ViewTool.setTextView(textViewTitle, news.title);
			textViewTime.setText(TimeTool.getLocalDateLongDate(news.ctime));
			// Without a picture the image view is hidden. Otherwise it is shown and given the
			// picture to load.
			if (news.pic == null) {
				imageViewMain.setVisibility(View.GONE);
			} else {
				imageViewMain.setVisibility(View.VISIBLE);
				imageViewMain.setNewImageSrc(news.pic);
			}
			if (news.content == null) {
				textViewContent.setText("");
			} else {
				// Content is treated as HTML and rendered as styled text. Null content gives an
				// empty view.
				textViewContent.setText(Html.fromHtml(news.content));
			}
		}
		
	}
}
