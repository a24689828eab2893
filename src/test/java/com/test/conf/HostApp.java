package com.test.conf;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.content.ComponentName;

import com.test.conf.service.AppService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as the host runs it: Robolectric creates no service for bindService, so this creates
 * AppService, as Android's BIND_AUTO_CREATE would, and hands its binder to App's connection.
 */
public class HostApp extends App {

	static ServiceController<AppService> service;

	@Override
	public void onCreate() {
		service = Robolectric.buildService(AppService.class).create();
		shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, AppService.class),
				service.get().onBind(null));
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", getBaseContext());
		super.onCreate();
	}
}
