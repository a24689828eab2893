/*
 * Collects a user-defined session's title, start, end, alert time, room and description, checks
 * them, and stores the session through DBCall before opening it in the session screen. When one of
 * the three time fields gains focus, it opens a SelectAlertTimeDialog. That dialog's listener
 * writes the chosen MyDate into mStartDate, mEndDate or mAlertDate and shows it in the field.
 * Picking a start also fills an empty end and an empty alert, so choosing the start first saves
 * two dialogs. onButtonAdd then reads those dates and the text boxes and validates them in a fixed
 * order, stopping with a toast at the first failure.
 */
package com.test.conf.activity.agenda;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.activity.base.AgendaBaseActivity;
import com.test.conf.data.AccountManager;
import com.test.conf.data.MyDate;
import com.test.conf.db.data.Session;
import com.test.conf.dialog.SelectAlertTimeDialog;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.tool.TimeTool;
import com.test.conf.tool.ToolToast;

public class AddACustomizedSessionActivity extends AgendaBaseActivity {
	EditText editTextTitle;
	EditText editTextStart;
	EditText editTextEnd;
	EditText editTextAlert;
	EditText editTextRoom;
	EditText editTextDescription;
	Button buttonAdd;
	/**
	 * A null date is ignored, so cancelling keeps the earlier choice; the return value is false in
	 * every branch.
	 */
	SimpleInterface<MyDate> listenerStart = new SimpleInterface<MyDate>() {
		@Override
		public boolean CallFunction(MyDate obj) {
			if(obj != null) {
				mStartDate = obj;
				editTextStart.setText(mStartDate.toString());
				// default end is one hour after the start
				if(mEndDate == null) {
					// Only fills an end that is still unset: start 10:00 gives end 11:00, but an
					// end picked earlier is kept even if it now falls before the new start, which
					// onButtonAdd then rejects.
					mEndDate = mStartDate.addTimes(TimeTool.MS_EACH_HOUR);
					editTextEnd.setText(mEndDate.toString());
				}
				if(mAlertDate == null) {
					// The alert shares the start's MyDate object; a later start pick replaces
					// mStartDate but leaves the alert on the old value.
					mAlertDate = mStartDate;
					editTextAlert.setText(mAlertDate.toString());
				}
			}
			return false;
		}
	};
	SimpleInterface<MyDate> listenerEnd = new SimpleInterface<MyDate>() {
		@Override
		public boolean CallFunction(MyDate obj) {
			if(obj != null) {
				mEndDate = obj;
				editTextEnd.setText(mEndDate.toString());
			}
			return false;
		}
	};
	SimpleInterface<MyDate> listenerAlert = new SimpleInterface<MyDate>() {
		@Override
		public boolean CallFunction(MyDate obj) {
			if(obj != null) {
				mAlertDate = obj;
				editTextAlert.setText(mAlertDate.toString());
			}
			return false;
		}
	};
	/**
	 * Null means "not chosen yet"; onButtonAdd reports each null date as missing.
	 */
	private MyDate mStartDate = null;
	private MyDate mEndDate = null;
	private MyDate mAlertDate = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_a_customized_session);
		setTitle(R.string.title_add_a_customized_session);
		addTitleBackButton();
		
		editTextTitle = (EditText)findViewById(R.id.editTextTitle);
		editTextStart = (EditText)findViewById(R.id.editTextStart);
		editTextEnd = (EditText)findViewById(R.id.editTextEnd);
		editTextAlert = (EditText)findViewById(R.id.editTextAlert);
		editTextRoom = (EditText)findViewById(R.id.editTextRoom);
		editTextDescription = (EditText)findViewById(R.id.editTextDescription);
		buttonAdd = (Button)findViewById(R.id.buttonAdd);
		
		// Only gaining focus opens a dialog; losing focus does nothing.
		editTextStart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					onEditTextStartGetFocus();
				}
			}});
		editTextEnd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					onEditTextEndGetFocus();
				}
			}});
		editTextAlert.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					onEditTextAlertGetFocus();
				}
			}});
		buttonAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonAdd();
			}});
	}
	private void onEditTextStartGetFocus() {
		SelectAlertTimeDialog dialog = new SelectAlertTimeDialog(this);
		// With no earlier choice the dialog starts from a fresh MyDate advanced by one day;
		// otherwise it reopens on the current choice.
		MyDate date = (mStartDate == null ? (new MyDate()).AddDays(1) : mStartDate);
		dialog.setOnTimeSelectListener(date, null, listenerStart);
		dialog.show();
	}
	private void onEditTextEndGetFocus() {
		SelectAlertTimeDialog dialog = new SelectAlertTimeDialog(this);
		MyDate date = (mEndDate == null ? (new MyDate()).AddDays(1) : mEndDate);
		dialog.setOnTimeSelectListener(date, null, listenerEnd);
		dialog.show();
	}
	private void onEditTextAlertGetFocus() {
		SelectAlertTimeDialog dialog = new SelectAlertTimeDialog(this);
		MyDate date = (mAlertDate == null ? (new MyDate()).AddDays(1) : mAlertDate);
		dialog.setOnTimeSelectListener(date, null, listenerAlert);
		dialog.show();
	}
	private void onButtonAdd() {
		// This toast appears on every press, before any check.
		ToolToast.ShowUIMsg(this, "Add");
		String title = editTextTitle.getEditableText().toString().trim();
		if(title.length() == 0) {
			ToolToast.ShowUIMsg(R.string.add_a_customized_title_need);
			return;
		}
		if(mStartDate == null) {
			ToolToast.ShowUIMsg(R.string.add_a_customized_start_need);
			return;
		}
		if(mEndDate == null) {
			ToolToast.ShowUIMsg(R.string.add_a_customized_end_need);
			return;
		}
		// Equal start and end pass; only a start strictly after the end fails.
		if(mStartDate.getTime() > mEndDate.getTime()) {
			ToolToast.ShowUIMsg(R.string.add_a_customized_end_invalid);
			return;
		}
		if(mAlertDate == null) {
			ToolToast.ShowUIMsg(R.string.add_a_customized_alert_need);
			return;
		}
		long time = System.currentTimeMillis();
		// Example: start 10:00, end 11:00, alert 11:30 fails the end check below, while alert
		// 09:00 passes both checks if it is still ahead of now, since an alert may precede the
		// start.
		if(mAlertDate.getTime() < time) {
			ToolToast.ShowUIMsg(R.string.dialog_slect_alert_time_before_now);
			return;
		}
		if(mAlertDate.getTime() > mEndDate.getTime()) {
			ToolToast.ShowUIMsg(R.string.dialog_slect_alert_time_after_session);
			return;
		}
		String room = editTextRoom.getEditableText().toString().trim();
		String description = editTextDescription.getEditableText().toString().trim();
		Session session = new Session();
		// The returned session, not this one, supplies the sid passed to switchToASessionActivity;
		// a null return means the insert failed.
		session.sid = -1L;
		session.cid = AccountManager.getCid();
		session.title = title;
		session.description = description;
		session.room = room;
		session.starttime = mStartDate;
		session.endtime = mEndDate;
		session = DBCall.insertACustomizedSession(session, mAlertDate);
		if(session == null) {
			ToolToast.ShowUIMsg(R.string.add_a_customized_fail);
		} else {
			ToolToast.ShowUIMsg(R.string.add_a_customized_success);
			ConfActivityTool.switchToASessionActivity(session.sid, this, true);
		}
	}
}
