/*
 * Provides a management screen with five buttons: open the Wi-Fi collector, write a QR image file
 * for every stored position, delete the web image cache directory, run EdasXmlParse on "edas.xml",
 * and request all conference data again. QR generation and cache clearing run in AsyncTask
 * background work. QR progress goes to handlerQRImages as one message per position, and the
 * handler shows each one as a toast. A failed conference request shows the same dialog text as the
 * launch screen; OK retries, and cancel does nothing further, so the user stays here.
 */
package com.test.conf.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.zxing.client.android.QREncodeTool;
import com.test.conf.APICall;
import com.test.conf.App;
import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.activity.base.HomeBaseActivity;
import com.test.conf.activity.venue.WifiCollectorActivity;
import com.test.conf.api.all.AllBean;
import com.test.conf.api.common.AbstractRequestListener;
import com.test.conf.api.exception.APIServerError;
import com.test.conf.data.AccountManager;
import com.test.conf.data.QRCodeResult;
import com.test.conf.db.data.Position;
import com.test.conf.dialog.AlertViewDialog;
import com.test.conf.test.EdasXmlParse;
import com.test.conf.tool.FilePathUtility;
import com.test.conf.tool.FileUtility;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.SwitchActivityTool;
import com.test.conf.tool.ToolToast;

import java.util.ArrayList;

public class ManageActivity extends HomeBaseActivity implements View.OnClickListener  {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage);
		
		setTitle("Manage");
		addTitleBackButton();
				
		findViewById(R.id.buttonWifiCollector).setOnClickListener(this);
		findViewById(R.id.buttonQRImages).setOnClickListener(this);
		findViewById(R.id.buttonClearImageCache).setOnClickListener(this);
		findViewById(R.id.buttonCreateAdesJson).setOnClickListener(this);
		findViewById(R.id.buttonRegetAll).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Clicks from any other view id fall through to the default and do nothing.
		switch (v.getId()) {
		case R.id.buttonWifiCollector:
			onButtonWifiCollector();
			break;
		case R.id.buttonQRImages:
			onButtonQRImages();
			break;
		case R.id.buttonClearImageCache:
			onButtonClearImageCache();
			break;
		case R.id.buttonCreateAdesJson:
			onButtonCreateAdesJson();
			break;
		case R.id.buttonRegetAll:
			onButtonRegetAll();
			break;
		default:
			break;
		}
	}
	private void onButtonWifiCollector() {
		SwitchActivityTool.Switch(ManageActivity.this, WifiCollectorActivity.class);
	}
	private void onButtonQRImages() {
		// The work runs off the UI thread, and there is no onPostExecute; all feedback arrives
		// through handlerQRImages messages.
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				realGenerateQRImages(handlerQRImages);				
				return null;
			}
		};
		task.execute();
	}
	
	/**
	 * Created with the no-argument constructor during activity construction, so it handles
	 * messages on the UI thread and can toast. For example, current 0, total 12 and result true
	 * shows "1/12:true".
	 */
	Handler handlerQRImages = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle data = msg.getData();
			if (data != null) {
				int total = data.getInt("total");
				int current = data.getInt("current");
				boolean result = data.getBoolean("result");
				String show = String.format("%d/%d:%b", current+1, total, result);
				ToolToast.ShowUIMsg(show);
			}
		};
	};
	
	private void realGenerateQRImages(Handler handler) {
		// A null list means no files, no messages and no toasts, and the final count is not
		// logged.
		ArrayList<Position> allPositions = DBCall.getAllPositions();
		if (allPositions != null) {
			String projectDirectory = FilePathUtility.GetProjectDirectory(App.CONTEXT);
			int successNbr = 0;
			final int totalSize = allPositions.size();
			for (int i=0; i<totalSize; i++) {
				Position position = allPositions.get(i);
				// The file name is pid_name, and the path is the project directory joined directly
				// with that name plus ".png", so the directory string must already end with a
				// separator.
				String fileName = position.pid + "_" + position.name;
				String filePath = projectDirectory + fileName + ".png";
				String qrContent = QRCodeResult.genQRCode(position);
				boolean result = QREncodeTool.encodeFile(qrContent, 800, 800, 
						fileName, 50, filePath);
				if (result) {
					successNbr++;
					LogTool.d("realGenerateQRImages: success to gen:" + position.name + ":" + filePath);
				}
				else {
					LogTool.d("realGenerateQRImages: Fail to gen:" + position.name);
				}
				
				// A message is sent for failures as well as successes, so the number of toasts
				// equals the number of positions.
				if (handler != null) {
					Message message = new Message();
					Bundle data = new Bundle();
					data.putInt("total", totalSize);
					data.putInt("current", i);
					data.putBoolean("result", result);
					message.setData(data);
					handler.sendMessage(message);
				}
			}
			// Failures are derived rather than counted, e.g. 12 positions with 10 successes logs
			// fail:2.
			int failNbr = totalSize - successNbr;
			LogTool.d("realGenerateQRImages: success:" + successNbr + ", fail:" + failNbr);
		}
	}
	
	private void onButtonClearImageCache() {
		// The directory is deleted in the background; onPostExecute then shows the toast from the
		// UI thread after delete returns.
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				String webDirectory = FilePathUtility.GetWebProjectDirectory(App.CONTEXT);
				FileUtility.delete(webDirectory);
				return null;
			}
			
			@Override 
			protected void onPostExecute(Void result) {
				ToolToast.ShowUIMsg("Finish clear image cache");
			}
		};
		task.execute();
	}
	private void onButtonCreateAdesJson() {
		// Runs on the UI thread; any exception is only logged, and the user gets no message either
		// way.
		try {
			EdasXmlParse.getJsonFromXml(this, "edas.xml");
		} catch (Exception e) {
			LogTool.e(this, "xml parse:" + e + ":" + e.getMessage());
		}
	}
	//Display dialog when failed to load conference information from server
    public void failed() {
    	AlertViewDialog dialog = new AlertViewDialog(this, R.string.launch_get_info_fail_title,
    			R.string.launch_get_info_fail_msg, new AlertViewDialog.AlertViewDialogListener() {
    		
			@Override
			public void onOkClick() {
				//Retry to request conference information from server
				loadConfFromServer();
			}
			
			@Override
			public void onCancelClick() {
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
	 * A success only shows a toast; the bean is not used here.
	 */
	AbstractRequestListener<AllBean> listenerGetConferenceAll = new AbstractRequestListener<AllBean>() {
		@Override
		public void onComplete(AllBean bean) {
			ToolToast.ShowUIMsg("Success to get conferen information");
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
	
	private void onButtonRegetAll() {
		// Each tap sends its own request through the shared listener, so every failure opens its
		// own retry dialog.
		loadConfFromServer();
	}
}
