/*
 * Shows one notification read from the local database by the "nid" extra. A missing or
 * non-positive id, or no matching row, leaves the title, time and content blank. The operate block
 * is hidden in onCreate. textViewOperate is still filled with the operate type and param when a
 * row is found.
 */
package com.test.conf.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.activity.base.MessagesBaseActivity;
import com.test.conf.db.data.Notification;
import com.test.conf.tool.TimeTool;
import com.test.conf.tool.ViewTool;

public class NotificationDetailActivity extends MessagesBaseActivity 
{
	TextView textViewTitle;
	TextView textViewTime;
	TextView textViewContent;
	View lineatLayoutOperate;
	TextView textViewOperate;
	Button buttonOperate;
	
	Notification data;
	/**
	 * -1 stands for no id. Only a positive id leads to a database lookup.
	 */
	private long nid = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_detail);
		setTitle(R.string.notification);
		addTitleBackButton();
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			nid = bundle.getLong("nid", -1);
		}
		
		textViewTitle = (TextView)findViewById(R.id.textViewTitle);
		textViewTime = (TextView)findViewById(R.id.textViewTime);
		textViewContent = (TextView) findViewById(R.id.textViewContent);
		lineatLayoutOperate= findViewById(R.id.lineatLayoutOperate);
		lineatLayoutOperate.setVisibility(View.GONE);
		textViewOperate = (TextView)findViewById(R.id.textViewOperate);
		buttonOperate = (Button) findViewById(R.id.buttonOperate);
		
		if (nid > 0) {
			data = DBCall.getNotification(nid);
		}
		
		// data is null either because no positive id arrived or because the lookup found no row,
		// and both cases blank the text views.
		if (data == null) { //clear UI
			textViewTitle.setText("");
			textViewTime.setText("");
			textViewContent.setText("");
		} else {
			ViewTool.setTextView(textViewTitle, data.title);
			textViewTime.setText(TimeTool.getLocalDateLongDate(data.ctime));
			// Content is set through ViewTool.setTextViewHtml, while the title uses plain
			// ViewTool.setTextView.
			ViewTool.setTextViewHtml(textViewContent, data.content);
			textViewOperate.setText("Operate type:"+ data.operate+", param:" +data.param);
		}
	}
	
}
