/*
 * Shows a launch screen that copies the conference database onto the device, then requests all
 * conference data for the current cid, and then moves on to MainActivity. While this runs,
 * broadcasts registered through BroadcastCenter.registerBroadcastAllParse update a progress label.
 * The copy reports back through a callback, and the server request is started only from that
 * callback when the copy succeeded. A failed request opens a dialog that either retries or goes to
 * the main screen without the data. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.test.conf.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.test.conf.APICall;
import com.test.conf.R;
import com.test.conf.api.all.AllBean;
import com.test.conf.api.common.AbstractRequestListener;
import com.test.conf.api.exception.APIServerError;
import com.test.conf.common.BroadcastCenter;
import com.test.conf.data.AccountManager;
import com.test.conf.db.ConfSqlAdapterBaseClass;
import com.test.conf.dialog.AlertViewDialog;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.BmpTool;
import com.test.conf.tool.SwitchActivityTool;
import com.test.conf.tool.ToolToast;

public class LaunchActivity extends Activity  {
	
	TextView textViewProgress;	
	ImageView imageViewMain;
	/**
	 * Reads the "msg" and "progress" extras. An intent without extras leaves msg null, which
	 * refreshProgress ignores, so the label keeps its last text.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver(){ 
        public void onReceive(Context context, Intent intent) {        	
        	Bundle bundle = intent.getExtras();  
        	String msg = null;
        	int progress = 0;
        	if (bundle != null) {  
        		msg = bundle.getString("msg");
        		progress = bundle.getInt("progress");
        	}
        	refreshProgress(msg, progress);
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);	
		
		imageViewMain = (ImageView) findViewById(R.id.imageViewMain);
		Bitmap bmp = BmpTool.getLaunchBitmap();
		if (bmp != null) {
			imageViewMain.setImageBitmap(bmp);
		}
		
		textViewProgress = (TextView) findViewById(R.id.textViewProgress);
		

		// Only starts the copy; loadConfFromServer is chained from the copy's completion callback,
		// not called here.
		copyConfDBToPhone();

		BroadcastCenter.registerBroadcastAllParse(receiver);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BroadcastCenter.unregisterBroadcast(receiver);
	}

	private void refreshProgress(String msg, int progress) {
		
		if (msg != null) {
			// The total is fixed at 10 and progress is not checked against it, e.g. progress 3
			// with msg "agenda" shows "3/10: agenda".
			final int TOTAL = 10;
			String show = String.format("%d/%d: %s", progress, TOTAL, msg);
			textViewProgress.setText(show);
		}
	}
	

    private void copyConfDBToPhone() {
    	ConfSqlAdapterBaseClass.startCopyConfDBToPhone(new SimpleInterface<Boolean>() {
			@Override
			public boolean CallFunction(Boolean obj) {
				onCompleteCopyConfDBToPhone(obj);
				return false;
			}
		});
    }
    
    private void onCompleteCopyConfDBToPhone(Boolean result) {
		// Unboxing the callback value means a null result throws NullPointerException here.
		boolean isSuccess = result;
		if (!isSuccess) {
			// On a failed copy only a toast is shown and nothing else is started, so the user
			// stays on the launch screen with no retry.
			ToolToast.ShowUIMsg(this, R.string.launch_db_copy_fail);
			return;
		}	
		
		loadConfFromServer();
    }
    
  //Display dialog when failed to load conference information from server
    public void failed() {
    	// OK sends the same request again; cancel continues to MainActivity without the conference
    	// data.
    	AlertViewDialog dialog = new AlertViewDialog(this, R.string.launch_get_info_fail_title,
    			R.string.launch_get_info_fail_msg, new AlertViewDialog.AlertViewDialogListener() {
    		
			@Override
			public void onOkClick() {
				//Retry to request conference information from server
				loadConfFromServer();
			}
			
			@Override
			public void onCancelClick() {
				//if click cancel button, go to main screen
				goToMainActivity();
			}
    		});
		dialog.setCancelButtonText(R.string.launch_get_info_fail_cancel);
		dialog.setOKButtonText(R.string.launch_get_info_fail_ok);
		dialog.show();
    }
    
    //Request conference information by the cid
	private void loadConfFromServer() {
		APICall.all(AccountManager.getCid(), listenerGetConferenceAll);		
	} 
    
	/**
	 * A success ignores the bean and just leaves the launch screen. Both failure paths show a
	 * message and then the retry dialog, so every failed request gives the user the same choice.
	 */
	AbstractRequestListener<AllBean> listenerGetConferenceAll = new AbstractRequestListener<AllBean>() {
		@Override
		public void onComplete(AllBean bean) {
			goToMainActivity();
		}

		public void onAPIServerError(APIServerError error) {
			APICall.showUIMsg("Fail to get conference information", error);
			failed();
		}
		@Override
		public void onFault(Throwable fault) {
			APICall.showUIMsg("Fail to get conference information", fault);
			failed();
		}
	};
	
	private void goToMainActivity() {
		SwitchActivityTool.Switch(LaunchActivity.this, MainActivity.class, true);
	}
}
