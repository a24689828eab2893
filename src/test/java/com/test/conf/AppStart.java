package com.test.conf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.test.conf.activity.LaunchActivity;
import com.test.conf.activity.MainActivity;
import com.test.conf.activity.more.SettingActivity;
import com.test.conf.stub.ConfServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start in its host (README): starts the conference server stand-in on this machine,
 * points the app at it with the "conf.api" setting, runs LaunchActivity in Robolectric and prints
 * what the screens show. With -Dserver=off the stand-in is stopped before the launch. Surefire's
 * default includes leave this class out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class, RealTabHost.RealActivityGroup.class, RealTabHost.RealTabActivity.class, RealTabHost.NoSandbox.class })
public class AppStart {

	@Test
	public void start() throws Exception {
		// Port 0 is passed here, and the address the app is given is always read back through
		// getBaseUrl.
		ConfServer server = new ConfServer(0);
		server.start();
		System.setProperty("conf.api", server.getBaseUrl());
		System.out.println("Conference server stand-in: " + server.getBaseUrl());
		// Stopping only after the URL is set leaves the app pointed at a closed server, so the
		// splash's path without a server is what gets printed.
		if ("off".equals(System.getProperty("server"))) {
			server.stop();
			System.out.println("Conference server stand-in stopped");
		}
		ActivityController<LaunchActivity> c = Robolectric.buildActivity(LaunchActivity.class).setup();
		TextView progress = (TextView) c.get().findViewById(R.id.textViewProgress);
		String shown = "";
		Intent next = null;
		// Sixty-second limit; if no activity is requested by then, next stays null and the Opened
		// line below ends the run with a NullPointerException.
		long end = System.currentTimeMillis() + 60000;
		while (next == null && System.currentTimeMillis() < end) {
			// Server work runs on background threads, so each pass delivers the results those
			// threads have posted to the main looper, and the sleep at the bottom gives them time.
			shadowOf(Looper.getMainLooper()).idle();
			// Only changes are printed, so each progress step appears once even though it is
			// polled every 20 ms.
			if (!shown.equals(progress.getText().toString())) {
				shown = progress.getText().toString();
				System.out.println("Splash: " + shown);
			}
			// A dismissed dialog stays the latest one, so isShowing keeps a cancelled dialog from
			// being reported and clicked again.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("Splash dialog: " + text(dialog.findViewById(R.id.dialog_title)) + " - "
						+ text(dialog.findViewById(R.id.dialog_message)) + " [" + text(dialog.findViewById(R.id.btnOk))
						+ "] [" + text(dialog.findViewById(R.id.btnCancel)) + "]");
				System.out.println("Pressing " + text(dialog.findViewById(R.id.btnCancel)));
				dialog.findViewById(R.id.btnCancel).performClick();
			}
			// getNextStartedActivity removes the intent it returns, and any started activity ends
			// the loop.
			next = shadowOf(c.get()).getNextStartedActivity();
			Thread.sleep(20);
		}
		System.out.println("Opened: " + next.getComponent().getShortClassName());
		// Passing the splash's own intent gives MainActivity whatever extras the splash put on it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < main.getTabHost().getTabWidget().getTabCount(); i++) {
			main.getTabHost().setCurrentTab(i);
			shadowOf(Looper.getMainLooper()).idle();
			Activity tab = main.getCurrentActivity();
			System.out.println("Tab " + i + ": " + tab.getClass().getSimpleName() + " \""
					+ text(tab.findViewById(R.id.textViewMyBaseTitle)) + "\"");
		}
		main.getTabHost().setCurrentTab(0);
		Activity home = main.getCurrentActivity();
		// A fixed pause rather than a wait: the counter is printed as it stands after half a
		// second, empty if posters arrive later.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Home posters: " + text(home.findViewById(R.id.textViewNumber)));
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		System.out.println("Conference: " + text(setting.findViewById(R.id.textViewConfTitle)) + " - "
				+ text(setting.findViewById(R.id.textViewDescription)));
		server.stop();
	}

	// instanceof is false for null, so a view id missing from the layout prints as an empty
	// string.
	static String text(View view) {
		return view instanceof TextView ? ((TextView) view).getText().toString() : "";
	}
}
