/*
 * Application subclass that publishes itself and its application context through static fields in
 * onCreate and binds to AppService with BIND_AUTO_CREATE, so the background service is created
 * along with the app. getService rebinds on every call and returns AppService's static instance
 * rather than the reference received in onServiceConnected, so callers get null until that service
 * has set it. sendMessageToService and checkServiceTHread both go through getService and do
 * nothing when it returns null.
 */
package com.test.conf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.test.conf.service.AppService;
import com.test.conf.service.app.AppServiceMessage;
import com.test.conf.tool.LogTool;

public class App extends Application {

	private final static String TAG = "App";

	/**
	 * Both statics are null before onCreate and are cleared again in onTerminate, so static users
	 * such as APICall depend on that window.
	 */
	public static App instance = null;
	public static Context CONTEXT = null;

	public static int MAX_PHOTO_NUM_LIMIT = 8;

	// 处理business数据的后台服务
	private AppService mBoundService = null;

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		CONTEXT = getApplicationContext();

		doBindService();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		instance = null;
		CONTEXT = null;
		doUnbindService();
	}

	public AppService getService() {
		doBindService();
		return AppService.instance;
	}

	/**
	 * 绑定中服务
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The cast requires AppService's binder to be its LocalBinder.
			mBoundService = ((AppService.LocalBinder) service).getService();
			LogTool.e(mBoundService,
					"onServiceConnected:" + mBoundService);
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			mBoundService = null;
			LogTool.e(mBoundService,
					"onServiceDisconnected:" + mBoundService);
		}
	};

	private boolean mIsBound = false;

	public void doBindService() {
		bindService(new Intent(this, AppService.class), mConnection,
				Context.BIND_AUTO_CREATE);
		LogTool.e(mBoundService,
				"doBindService:" + mBoundService);
		// Set whether or not bindService succeeded; doUnbindService catches a failing unbind and
		// still clears the flag.
		mIsBound = true;
	}

	public void doUnbindService() {
		if (mIsBound) {
			try {
				unbindService(mConnection);
			} catch (Exception e) {
				LogTool.e(
						"Fail to unbind service:"
								+ e.getMessage());
			}
			mIsBound = false;
		}
	}

	/**
	 * 发送消息给AppService
	 * 
	 * @param message
	 */
	public void sendMessageToService(AppServiceMessage message) {
		AppService as = App.instance.getService();
		if (as != null) {
			as.sendMessage(message);
		}
	}

	public void checkServiceTHread() {
		AppService as = App.instance.getService();
		if (as != null) {
			as.checkBkThread();
		}
	}
}
