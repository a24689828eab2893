/*
 * Wires an in-app browser to views that the activity's layout supplies by fixed ids: a WebView, a
 * URL bar, progress bars and navigation, zoom and favorite buttons. parse must run before any
 * other method, since it finds every view and installs the clients. Its WebViewClient keeps link
 * clicks inside the WebView, and its WebChromeClient drives both progress indicators. Page loads
 * and navigation call refreshHistoryButtons to sync the back and forward buttons and the URL text.
 * Favorites are stored as UrlHistory rows through DBCall and listed in a ListViewDialog.
 */
package com.test.conf.view;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.db.data.UrlHistory;
import com.test.conf.dialog.ListViewDialog;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.ToolToast;

import java.util.ArrayList;

public class WebViewHelper implements View.OnClickListener{
WebView webViewMain;
ProgressBar progressBarLoading;
LinearLayout linearLayoutProgress;
ProgressBar progressBar;
EditText editTextUrl;
Button buttonGo;
LinearLayout linearLayoutUrlBar;
//parameters
boolean mClearCookiesWhenFinish=false;
/**
 * parse reads these flags to hide the views they turn off, and the show, hide and update helpers
 * check them again before touching those views.
 */
boolean mEnableProgressBarLoading=false;
boolean mEnableProgressBar=true;
boolean mEnableUrlBar=false;

Activity mActivity=null;
View buttonBackward=null;
View buttonForward=null;

public void parse(Activity activity)
{
	this.mActivity=activity;
	
	linearLayoutUrlBar=(LinearLayout)activity.findViewById(R.id.linearLayoutUrlBar);
	editTextUrl=(EditText)activity.findViewById(R.id.editTextUrl);
	buttonGo=(Button)activity.findViewById(R.id.buttonGo);
	if(!mEnableUrlBar)
	{
		linearLayoutUrlBar.setVisibility(View.GONE);
	}
	
	
	webViewMain=(WebView)activity.findViewById(R.id.webViewMain);
	progressBarLoading=(ProgressBar)activity.findViewById(R.id.progressBarLoading);
	linearLayoutProgress=(LinearLayout)activity.findViewById(R.id.linearLayoutProgress);
	progressBar=(ProgressBar)activity.findViewById(R.id.progressBar);
	
	webViewMain.getSettings().setJavaScriptEnabled(true);
	webViewMain.getSettings().setSupportZoom(true);
	webViewMain.setWebViewClient(new WebViewClient()
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The URL is loaded in this same WebView, and returning true stops the default
			// handling of the link.
			view.loadUrl(url);
			refreshHistoryButtons(url);
			return true;
		}
		
	});
	webViewMain.setWebChromeClient(new WebChromeClient()
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress of 99 or more counts as finished, so the spinner hides without waiting for
			// exactly 100.
			if(newProgress>=99)
			{
				hideProgressBarLoading();
			}
			else
			{
				showProgressBarLoading();
			}
			
			updateProgress(newProgress);
		}
	});
	buttonGo.setOnClickListener(this);
	
	this.buttonBackward=activity.findViewById(R.id.buttonBackward);
	buttonBackward.setOnClickListener(this);
	
	this.buttonForward=activity.findViewById(R.id.buttonForward);
	buttonForward.setOnClickListener(this);
	
	activity.findViewById(R.id.buttonRefresh).setOnClickListener(this);
	activity.findViewById(R.id.buttonZoomOut).setOnClickListener(this);
	activity.findViewById(R.id.buttonZoomIn).setOnClickListener(this);
	activity.findViewById(R.id.buttonAdd).setOnClickListener(this);
	activity.findViewById(R.id.buttonHistory).setOnClickListener(this);
	
	progressBar.setMax(100);
	progressBar.setProgress(0);
	progressBar.setSecondaryProgress(0);
	if(!mEnableProgressBar)
	{
		linearLayoutProgress.setVisibility(View.GONE);
	}
	if(!mEnableProgressBarLoading)
	{
		progressBarLoading.setVisibility(View.GONE);
	}
	
	// With a null URL, the URL bar is filled from the WebView's current URL.
	refreshHistoryButtons(null);
	
}
public void goToUrl(String url)
{
	if(url==null)
	{
		ToolToast.ShowUIMsg("The url is null");
		return;
	}
	//show it
	showProgressBarLoading();
	webViewMain.requestFocus();
	
	
	webViewMain.loadUrl(url);
	
	//we invoke this function for confirm we changed url,can return back or forward
	refreshHistoryButtons(url);
}
/**
 * 
 * @param percent 0-100
 */
private void updateProgress(int percent)
{
	if(mEnableProgressBar)
	{
		progressBar.setProgress(percent);
	}
}

private void showProgressBarLoading()
{
	if(mEnableProgressBarLoading)
	{
		progressBarLoading.setVisibility(View.VISIBLE);
	}
}
private void hideProgressBarLoading()
{
	if(mEnableProgressBarLoading)
	{
		progressBarLoading.setVisibility(View.GONE);
	}
}

public boolean canGoBack()
{
	return this.webViewMain.canGoBack();
}

@Override
public void onClick(View v) {
	switch(v.getId())
	{
		case R.id.buttonAdd:
		{
			this.onButtonAdd();
			break;
		}
		case R.id.buttonGo:
		{
			this.onButtonGo();
			break;
		}
		
		case R.id.buttonBackward:
		{
			this.onButtonBackward();
			break;
		}
		case R.id.buttonForward:
		{
			this.onButtonForward();
			break;
		}
		case R.id.buttonRefresh:
		{
			this.onButtonRefresh();
			break;
		}
		
		case R.id.buttonZoomOut:
		{
			this.onButtonZoomOut();
			break;
		}
		case R.id.buttonZoomIn:
		{
			this.onButtonZoomIn();
			break;
		}
		case R.id.buttonHistory:
		{
			this.onButtonHistory();
			break;
		}
		
	}
}

private void onButtonGo()
{
	this.goToUrl(editTextUrl.getText().toString());
}

private void onButtonRefresh()
{
	this.webViewMain.reload();
}

public void onButtonBackward()
{
	LogTool.d(this,"onButtonBackward");
	this.webViewMain.goBack();
	this.refreshHistoryButtons(null);
}

private void onButtonForward()
{
	this.webViewMain.goForward();
	refreshHistoryButtons(null);
}

private void onButtonZoomOut()
{
	this.webViewMain.zoomOut();
	
}
private void onButtonZoomIn()
{
	this.webViewMain.zoomIn();
}

private void onButtonAdd()
{
	String url=this.webViewMain.getUrl();
	String title=this.webViewMain.getTitle();
	UrlHistory urlHistory=new UrlHistory();
	urlHistory.url=url;
	urlHistory.title=title;
	urlHistory.addTime=System.currentTimeMillis();
	// The favorite holds the page's current URL and title, with the time it was added in
	// milliseconds.
	boolean result=DBCall.addUrlHistory(urlHistory);
	if(result)
	{
		ToolToast.ShowMsg(mActivity, "Success to add this webpage to your favorite:\r\n"+title+" \r\n"+url);
	}
	else {
		ToolToast.ShowMsg(mActivity, "Fail to add this webpage:\r\n"+title+" \r\n"+url);
	}
	
}
private void onButtonHistory()
{
	// The dialog is shown before the rows are read from the database. If DBCall returns null,
	// setDatas receives null.
	final ListViewDialog dialogUrls=new ListViewDialog(mActivity);
	dialogUrls.setTitle("Favorite Webpages");
	dialogUrls.setOnClickDialogItemListener(new SimpleInterface<Object>()
	{

		@Override
		public boolean CallFunction(Object obj) {
			
			if(obj!=null && obj instanceof UrlHistory)
			{
				UrlHistory u=(UrlHistory)obj;
				goToUrl(u.url);
			}
			
			
			// Both item listeners return false after acting.
			return false;
		}
		
	});
	dialogUrls.setOnClickDeleteItemListener(new SimpleInterface<Object>(){

		@Override
		public boolean CallFunction(Object obj) {
			if(obj!=null && obj instanceof UrlHistory)
			{
				UrlHistory u=(UrlHistory)obj;
				// Favorites are deleted by URL. The row leaves the dialog only when the database
				// delete succeeds.
				boolean result=DBCall.deleteUrlHistory(u.url);
				if(result)
				{
					dialogUrls.delete(obj);
					ToolToast.ShowUIMsg("Success to remove webpage:"+u.url);
				}
				else
				{
					ToolToast.ShowUIMsg("Fail to remove webpage:"+u.url);
				}
			}
			return false;
		}});
	dialogUrls.show();
	ArrayList<UrlHistory> lists=DBCall.getAllUrlHistories();
	ArrayList<ListViewDialog.ListViewDialogItem> items=null;
	if(lists!=null)
	{
		items=new ArrayList<ListViewDialog.ListViewDialogItem>(lists.size());
		for(UrlHistory u:lists)
		{
			ListViewDialog.ListViewDialogItem item=new ListViewDialog.ListViewDialogItem();
			item.text=u.title;
			item.textSecond=u.url;
			item.canDelete=true;
			item.data=u;
			items.add(item);
		}
	}
	dialogUrls.setDatas(items);
}

private void refreshHistoryButtons(String url)
{
	// The selected state marks a direction that is unavailable: a back button is selected when
	// there is no history to go back to.
	if(this.webViewMain.canGoBack())
	{
		this.buttonBackward.setSelected(false);
	}
	else
	{
		this.buttonBackward.setSelected(true);
	}
	
	if(this.webViewMain.canGoForward())
	{
		this.buttonForward.setSelected(false);
	}
	else
	{
		this.buttonForward.setSelected(true);
	}
	if(url==null)
	{
		this.editTextUrl.setText(this.webViewMain.getUrl());
	}
	else {
		// A requested URL goes straight into the bar, even before the WebView reports it as its
		// current URL.
		this.editTextUrl.setText(url);
	}
}
}
