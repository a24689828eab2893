/*
 * Builds a feedback form screen. onCreate finds the form fields, sends submit-button clicks to
 * this activity's onClick, and fills a list layout with every contact from DBCall.getAllContacts
 * through a ContactAdapter. Submitting shows a toast.
 */
package com.test.conf.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.activity.base.MessagesBaseActivity;
import com.test.conf.activity.message.adapter.ContactAdapter;
import com.test.conf.db.data.Contact;
import com.test.conf.tool.ToolToast;
import com.test.conf.view.LinearLayoutForListView;

import java.util.ArrayList;

public class FeedbackActivity extends MessagesBaseActivity
implements
View.OnClickListener
{
	LinearLayout linearLayoutMainContact;
	LinearLayoutForListView listViewContacts;
	/**
	 * The adapter is built when the activity object is constructed, so it already exists when
	 * onCreate attaches it to listViewContacts.
	 */
	ContactAdapter mAdapter = new ContactAdapter(this);
	
	EditText editTextSubject;
	EditText editTextBody;
	EditText editTextYourName;
	EditText editTextYourEmail;
	Button buttonSubmit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		setTitle(R.string.feedback);
		
		linearLayoutMainContact = (LinearLayout)findViewById(R.id.linearLayoutMainContact);
		listViewContacts = (LinearLayoutForListView)findViewById(R.id.listViewContacts);
		editTextSubject = (EditText)findViewById(R.id.editTextSubject);
		editTextBody = (EditText)findViewById(R.id.editTextBody);
		editTextYourName = (EditText)findViewById(R.id.editTextYourName);
		editTextYourEmail = (EditText)findViewById(R.id.editTextYourEmail);
		buttonSubmit = (Button)findViewById(R.id.buttonSubmit);
		// The activity is its own click listener, so every click arrives in onClick and is told
		// apart by view id.
		buttonSubmit.setOnClickListener(this);
		
		// The adapter is attached first and then given the contact rows. Those rows are read from
		// the database on the calling thread during onCreate.
		listViewContacts.setAdapter(mAdapter);
		ArrayList<Contact> datas = DBCall.getAllContacts();
		mAdapter.setDatas(datas);
	}
	
	@Override
	public void onClick(View view) 
	{
		// Only buttonSubmit is registered with this listener, so any other id falls through the
		// switch with no action.
		switch (view.getId())
		{
		case R.id.buttonSubmit:
			onButtonSubmit();
			break;
		}
	}
	
	private void onButtonSubmit()
	{
		ToolToast.ShowUIMsg("Submit");
	}
	
}
