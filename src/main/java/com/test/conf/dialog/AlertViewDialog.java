/*
 * Builds a two-button confirmation dialog from string resource IDs, where a negative ID blanks the
 * title or message or hides a button. Clicks on either button go through onClick to the optional
 * listener and then dismiss the dialog. The back key dismisses and reports a cancel only while the
 * cancel button is visible. The static showSimpleMsg overloads chain down to one that hides the
 * cancel button, sets the OK text, shows the dialog at once and returns it.
 */
package com.test.conf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.test.conf.R;

public class AlertViewDialog extends Dialog implements View.OnClickListener{

	TextView title;
	Button okButton=null;
	Button cancelButton=null;
    TextView message;
	
	AlertViewDialogListener listener;
	
    Animation anim1;
    Animation anim2;
    
	/**
	 * The layout must be set before any findViewById, since every view is looked up in it; the
	 * listener may be null, in which case button clicks only dismiss.
	 */
	public AlertViewDialog(Context context, int titleStrID, int messageStrID, AlertViewDialogListener myDialogListener) {
		super(context, R.style.dialog);
		listener = myDialogListener;

		// 设置窗口弹出动画
		getWindow().setWindowAnimations(R.style.alertViewDialog);
		
		setContentView(R.layout.dialog_alertview);
		title = (TextView) findViewById(R.id.dialog_title);
		message = (TextView) findViewById(R.id.dialog_message);
		
		
		// A negative resource ID means no text: showSimpleMsg(context, messageStrID) passes -1
		// here, so the title ends up empty.
		if(titleStrID>=0)
			title.setText(titleStrID);
		else
			title.setText("");
		if(messageStrID>=0)
			message.setText(messageStrID);
		else
			message.setText("");
		
		// Field initializers run before this body, so both buttons are still null here and both
		// lookups run.
		if(okButton==null)
		{
			okButton = (Button)findViewById(R.id.btnOk);
		}
		if(cancelButton==null)
		{
			cancelButton = (Button)findViewById(R.id.btnCancel);
		}
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
	}
	


    /**
     * Each button click calls exactly one of these, and the dialog dismisses right afterwards
     * whatever the callback does.
     */
    public interface AlertViewDialogListener {
        void onOkClick();
        void onCancelClick();
    }
    
    /**
     * Replaces the listener given to the constructor; passing null leaves clicks only dismissing.
     */
    public void setDialogListener(AlertViewDialogListener myDialogListener)
    {
	    listener = myDialogListener;
        
    }
    
    /**
     * A negative ID hides the button with GONE instead of setting its text; a hidden cancel button
     * also stops the back key from closing the dialog in onKeyDown.
     */
    public void setOKButtonText(int resid)
    {
    	if(resid>=0)
    		okButton.setText(resid);
    	else
    	{
    		okButton.setVisibility(View.GONE);
    	}
    }
    
    public void setCancelButtonText(int resid)
    {
    	if(resid>=0)
    		cancelButton.setText(resid);
    	else
    	{
    		cancelButton.setVisibility(View.GONE);
    	}
    }
    
    public void setTitleText(String text)
    {
    	title.setText(text);
    }
    
    public void setMessageText(String text)
    {
    	message.setText(text);
    }

	/**
	 * The listener runs before dismiss, so it still sees the dialog showing; clicks from any other
	 * view skip the listener and only dismiss.
	 */
	@Override
	public void onClick(View v) {
		if(listener!=null)
		{
			switch (v.getId()) {
			case R.id.btnOk:
				listener.onOkClick();
				break;
			case R.id.btnCancel:
				listener.onCancelClick();
				break;
			default:
				break;
			}
		}
		dismiss();
		
	}
	

	@Override
	public void onStop() {
        super.onStop();
    }

	@Override
    public void show() {
        super.show();
    }
	
	 /**
	  * Back is always consumed: with the cancel button hidden, as in showSimpleMsg, the dialog
	  * stays open; otherwise it dismisses first and then reports onCancelClick.
	  */
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	if(cancelButton.getVisibility()==View.VISIBLE)
	        	{
		        	dismiss();
					if(listener!=null)
						listener.onCancelClick();
	        	}
	        	return true;// 不关闭dialog
	        } else {
	            return super.onKeyDown(keyCode, event);
	        }
	    }

	 /**
	  * Passes -1 as the title ID, so the dialog shows an empty title and the default ok string.
	  */
	 public static AlertViewDialog showSimpleMsg(Context context,int messageStrID)
	 {
		 return showSimpleMsg(context,-1,messageStrID);
	 }
	 public static AlertViewDialog showSimpleMsg(Context context,int titleStrID,int messageStrID)
	 {
		 return showSimpleMsg(context,titleStrID,messageStrID,R.string.ok);
	 }
	 public static AlertViewDialog showSimpleMsg(Context context,int titleStrID,int messageStrID,int okStrID)
	 {
		// A null listener means the OK button only dismisses, and -1 hides the cancel button,
		// which also makes the back key leave the dialog open.
		AlertViewDialog myAlertViewDialog = new AlertViewDialog(context,titleStrID,messageStrID,null);
		myAlertViewDialog.setCancelButtonText(-1);
		myAlertViewDialog.setOKButtonText(okStrID);
		myAlertViewDialog.show();
		 return myAlertViewDialog;
	 }
}
