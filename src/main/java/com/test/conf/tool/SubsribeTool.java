/*
 * Drives subscribe and unsubscribe requests for one session, or for one item inside it, with the
 * choice made by iid: the tool stays in session mode until setItemDta supplies a non-negative item
 * id. changeSubsribe is the single entry point. It checks state and may show a confirmation or
 * notice dialog. For a subscribe it then opens a time picker bounded by the session's start and
 * end and sends the picked alert time through DBCall; for an item unsubscribe it calls DBCall
 * directly, and for a session unsubscribe it asks for confirmation first. Outcomes are toasted and
 * reported to the optional fail and success listeners, which carry the direction attempted.
 */
package com.test.conf.tool;

import android.app.Activity;
import android.content.DialogInterface;

import com.test.conf.App;
import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.data.AccountManager;
import com.test.conf.data.MyDate;
import com.test.conf.db.data.Item;
import com.test.conf.db.data.Session;
import com.test.conf.db.data.UserSubscribe;
import com.test.conf.dialog.AlertViewDialog;
import com.test.conf.dialog.SelectAlertTimeDialog;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.interfaces.SimpleInterface2;

import java.util.ArrayList;

public class SubsribeTool
{
	/**
	 * Session id passed to every DBCall; a negative value also makes doUnsubsribeSession delete
	 * the session.
	 */
	long sid = Long.MIN_VALUE;
	Session mSession = null;
	ArrayList<UserSubscribe> mSessionUserSubsribe = null;
	/**
	 * Item id; any negative value, including this default, means the tool works on the whole
	 * session.
	 */
	int iid = -1;
	Item mItem = null;
	public Activity activity;
	public SubsribeTool(Activity activityIn, long sidIn, Session sessionIn, ArrayList<UserSubscribe> userSubscribesIn)
	{
		activity = activityIn;
		sid = sidIn;
		mSession = sessionIn;
		mSessionUserSubsribe = userSubscribesIn;
	}
	/**
	 * Switches to item mode when iidIn is 0 or more, so call it before changeSubsribe; a negative
	 * id keeps session mode whatever itemIn is.
	 */
	public void setItemDta(int iidIn, Item itemIn)
	{
		iid = iidIn;
		mItem = itemIn;
	}
	protected boolean isDataASession()
	{
		if(iid < 0)
			return true;
		else
			return false;
	}
	/**
	 * Routes the request by state, and a null session fails before any mode check. Example: iid 3,
	 * subscribe true, session already subscribed, so a notice is shown and the fail listener gets
	 * true without any DBCall.
	 */
	public void changeSubsribe(final boolean subsribe)
	{
		LogTool.d("changeSubsribe:" + subsribe);
		if(mSession == null)
		{
			ToolToast.ShowUIMsg(App.CONTEXT, R.string.invalid_session);
			subsribeFailed(subsribe);
		}
		else if(isDataASession())
		{
			if(subsribe == true)
			{
				// Subscribing the whole session while some of its items are subscribed needs
				// confirmation, since doSubsribeSession removes those item subscriptions first.
				if(UserSubscribe.hasItemSubsribed(mSessionUserSubsribe, sid) == true)
				{
					AlertViewDialog.AlertViewDialogListener myDialogListener = new AlertViewDialog.AlertViewDialogListener(){
						public void onOkClick(){
							realSubsribeSession(subsribe);
						}
						public void onCancelClick(){
							subsribeFailed(subsribe);
						}
					};
					AlertViewDialog dlg = new AlertViewDialog(activity, R.string.a_session_alertview_subsribe_session_title,
								R.string.a_session_alertview_subsribe_session_with_item_msg, myDialogListener);
					dlg.show();
				}
				else
				{
					realSubsribeSession(subsribe);
				}
			}
			else
			{
				realSubsribeSession(subsribe);
			}
		}
		else if(mItem == null)
		{
			ToolToast.ShowUIMsg(App.CONTEXT, R.string.invalid_item);
			subsribeFailed(subsribe);
		}
		else
		{
			if(subsribe == true)
			{
				// A non-null result means the whole session is already subscribed, so the item
				// subscription is refused.
				if(UserSubscribe.isSessionSubsribed(mSessionUserSubsribe, sid) != null)
				{
					AlertViewDialog dialog = new AlertViewDialog(activity, R.string.a_session_its_session_already_subsribe_title,
							R.string.a_session_its_session_already_subsribe_msg, null);
					// -1 hides the cancel button, leaving an OK-only notice; the dialog has no
					// listener, so failure is reported right away rather than on dismissal.
					dialog.setCancelButtonText(-1);
					dialog.show();
					subsribeFailed(subsribe);
				}
				else
				{
					realSubsribeItem(subsribe);
				}
			}
			else
			{
				realSubsribeItem(subsribe);
			}
		}
	}
	/**
	 * Passes -1 as the item id, the value isDataASession treats as session mode. Both calls must
	 * succeed; with sid 0 or above only the unsubscribe runs and result2 stays true.
	 */
	private void doUnsubsribeSession()
	{
		final boolean result = DBCall.unsubscribe(sid, -1, AccountManager.getToken());
		boolean result2 = true;
		if(sid < 0)
			result2 = DBCall.deleteSession(sid);
		
		if(result && result2)
		{
			ToolToast.ShowUIMsg(App.CONTEXT, R.string.a_session_unsubsribe_success);
			subsribeSuccess(false,null);
		}
		else
		{
			ToolToast.ShowUIMsg(App.CONTEXT, R.string.a_session_unsubsribe_fail);
			subsribeFailed(false);
		}
	}
	/**
	 * Subscribe opens the alert-time picker, unsubscribe asks for confirmation; cancelling either
	 * dialog reports failure with the attempted direction.
	 */
	private void realSubsribeSession(final boolean subsribe)
	{
		if(subsribe)
		{
			final SelectAlertTimeDialog dialog = new SelectAlertTimeDialog(activity);
			dialog.setOnTimeSelectListener(mSession.starttime, mSession.endtime, new SimpleInterface<MyDate>(){
				@Override
				public boolean CallFunction(MyDate obj) {
					doSubsribeSession(obj);
					return false;
				}
			});
        	dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {subsribeFailed(subsribe);}});
        	dialog.show();
		}
		else
		{
			AlertViewDialog.AlertViewDialogListener myDialogListener = new AlertViewDialog.AlertViewDialogListener(){
				public void onOkClick(){
					doUnsubsribeSession();				}
				public void onCancelClick(){
					subsribeFailed(subsribe);
				}
			};
			AlertViewDialog dialog = null;
			// A conference session shows only the title. Other types add the customized message.
			if(mSession.getType() == Session.TYPE_CONF_SESSION)
				dialog = new AlertViewDialog(activity, R.string.a_session_unsubsribe_alert_title, -1, myDialogListener);
			else
				dialog = new AlertViewDialog(activity, R.string.a_session_unsubsribe_alert_title, R.string.a_session_unsubsribe_alert_customized_msg, myDialogListener);
			dialog.setOKButtonText(R.string.a_session_unsubsribe_alert_ok);
			dialog.setCancelButtonText(R.string.a_session_unsubsribe_alert_cancel);
			dialog.show();
		}
	}
	/**
	 * Runs only after a time is picked. Item subscriptions in the session are cleared before the
	 * session-level subscribe, and if clearing fails the method returns before subscribing.
	 */
	private void doSubsribeSession(MyDate alerttime)
	{
		boolean result = true;
		if(UserSubscribe.hasItemSubsribed(mSessionUserSubsribe, sid) == true)
		{	
			result = DBCall.unsubscribeAll(sid, AccountManager.getToken());
			if(result == false)
			{
				ToolToast.ShowUIMsg(App.CONTEXT, R.string.a_session_unsubsribe_all_fail);
				subsribeFailed(true);
				return;
			}
		}	
		result = DBCall.subscribe(sid, -1, AccountManager.getToken(), alerttime.getTime());
		if(result)
		{
			ToolToast.ShowUIMsg(App.CONTEXT, R.string.a_session_subsribe_success);
			subsribeSuccess(true, alerttime);
		}
		else
		{
			ToolToast.ShowUIMsg(App.CONTEXT, R.string.a_session_subsribe_fail);
			subsribeFailed(true);
		}
	}
	/**
	 * Item subscribe uses the same session-bounded picker as session subscribe; item unsubscribe
	 * has no confirmation step.
	 */
	private void realSubsribeItem(final boolean subsribe)
	{
		if(subsribe == true)
		{
			final SelectAlertTimeDialog dialog = new SelectAlertTimeDialog(activity);
			dialog.setOnTimeSelectListener(mSession.starttime, mSession.endtime, new SimpleInterface<MyDate>(){
				@Override
				public boolean CallFunction(MyDate obj) {
					doSubsribeItem(obj);
					return false;
				}
			});
        	dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {subsribeFailed(subsribe);}});
        	dialog.show();
		}
		else
		{
			doUnsubsribeItem();
		}
	}
	private void doSubsribeItem(MyDate alerttime){
		final boolean result = DBCall.subscribe(sid, iid, AccountManager.getToken(), alerttime.getTime());
		if(result)
		{
			ToolToast.ShowUIMsg(App.CONTEXT, R.string.an_item_subsribe_success);
			subsribeSuccess(true, alerttime);
		}
		else
		{
			ToolToast.ShowUIMsg(App.CONTEXT, R.string.an_item_subsribe_fail);
			subsribeFailed(true);
		}
	}
	/**
	 * Here the success listener runs before the toast; for any unsubscribe the alert date passed
	 * is null.
	 */
	private void doUnsubsribeItem(){
		final boolean result = DBCall.unsubscribe(sid, iid, AccountManager.getToken());
		if(result == true)
		{
			subsribeSuccess(false,null);
			ToolToast.ShowUIMsg(App.CONTEXT, R.string.an_item_unsubsribe_success);
		}
		else
		{
			ToolToast.ShowUIMsg(App.CONTEXT, R.string.an_item_unsubsribe_fail);
			subsribeFailed(false);
		}
	}
	/**
	 * Optional; receives the direction attempted, true for subscribe and false for unsubscribe.
	 */
	SimpleInterface<Boolean> onFailListener = null;
	public void setOnFailListener(SimpleInterface<Boolean> l){
		onFailListener = l;
	}
	private void subsribeFailed(boolean subsribe){
		if(onFailListener != null)
			onFailListener.CallFunction(subsribe);
	}
	/**
	 * Optional; receives the direction and, for subscribes, the picked alert time, otherwise null.
	 */
	SimpleInterface2<Boolean, MyDate> onSuccessListener = null;
	public void setOnSuccessListener(SimpleInterface2<Boolean, MyDate> l){
		onSuccessListener = l;
	}
	private void subsribeSuccess(boolean subsribe, MyDate alertDate){
		if(onSuccessListener != null)
			onSuccessListener.CallFunction(subsribe, alertDate);
	}
}
