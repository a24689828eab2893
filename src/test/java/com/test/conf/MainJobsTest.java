package com.test.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.test.conf.activity.HomeActivity;
import com.test.conf.activity.MainActivity;
import com.test.conf.activity.agenda.AgendaActivity;
import com.test.conf.activity.message.NewsDetailActivity;
import com.test.conf.activity.venue.VenueActivity;
import com.test.conf.api.all.NotificationCountBean;
import com.test.conf.common.BroadcastCenter;
import com.test.conf.db.DBTableSetting;
import com.test.conf.receiver.BootReceiver;
import com.test.conf.service.app.AppServiceThread;
import com.test.conf.stub.ConfServer;
import com.test.conf.tool.AppVersionTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.LocalDate;
import java.time.ZoneId;

public class MainJobsTest extends AppTestBase {

	/**
	 * Casts without checking, so a null or non-text view throws instead of giving an empty string.
	 */
	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ActivityController<MainActivity> mainController() {
		return Robolectric.buildActivity(MainActivity.class, nextStarted(launch().get())).setup();
	}

	/** The Messages item of MainActivity's tab bar. */
	static View messagesBadge(MainActivity main) {
		return main.getTabHost().getTabWidget().getChildTabViewAt(3).findViewById(R.id.relativeLayoutCount);
	}

	/** L2: five tabs, "tag" picks the tab (also on a new intent), a sub-screen's tab bar returns, the badge. */
	@Test
	public void mainTabsFollowTagBottomBarAndCount() {
		ActivityController<MainActivity> c = mainController();
		MainActivity main = c.get();
		assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
		assertTrue(main.getCurrentActivity() instanceof HomeActivity);
		// Fails if layout left the tab content no more room than the tab bar.
		assertTrue("tab content taller than the tab bar",
				main.getTabHost().getTabContentView().getHeight() > main.getTabHost().getTabWidget().getHeight());

		// newIntent reaches the MainActivity that already exists; tag "2" selects tab index 2, the
		// venue screen.
		c.newIntent(new Intent(main, MainActivity.class).putExtra(MainActivity.KEY_TAG, "2"));
		idle();
		assertTrue(main.getCurrentActivity() instanceof VenueActivity);

		NewsDetailActivity sub = start(NewsDetailActivity.class, new Intent().putExtra("nid", 24L));
		ViewGroup bar = sub.findViewById(R.id.linearLayoutBaseBottom);
		assertEquals(5, bar.getChildCount());
		// The intent from the bar's second item is fed back through newIntent, so MainActivity,
		// not the sub-screen, switches to the agenda tab.
		bar.getChildAt(1).performClick();
		Intent back = nextStarted(sub);
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		c.newIntent(back);
		idle();
		assertTrue(main.getCurrentActivity() instanceof AgendaActivity);

		// The count is set directly, then the broadcast makes the tab bar redraw the badge as "4".
		NotificationCountBean.GLOBAL_COUNT = 4;
		BroadcastCenter.sendBroadcastNotificationCount();
		idle();
		assertEquals(View.VISIBLE, messagesBadge(main).getVisibility());
		assertEquals("4", text(messagesBadge(main).findViewById(R.id.textViewCount)));
	}

	/** H1: posters from the server fill the gallery; counter, arrows, a poster with a nid opens the news. */
	@Test
	public void homePosterGallery() {
		MainActivity main = launchMain();
		HomeActivity home = (HomeActivity) main.getCurrentActivity();
		TextView number = home.findViewById(R.id.textViewNumber);
		waitUntil("posters", () -> "1/3".equals(number.getText().toString()));
		assertEquals(View.VISIBLE, home.findViewById(R.id.linearLayoutRight).getVisibility());
		ViewGroup row = (ViewGroup) ((ViewGroup) home.findViewById(R.id.gallery)).getChildAt(0);
		assertEquals(3, row.getChildCount());
		ImageView image = row.getChildAt(0).findViewById(R.id.webImageView);
		// Images load on background threads, so the gallery can show the counter before any bitmap
		// arrives.
		waitUntil("poster image", () -> image.getDrawable() instanceof BitmapDrawable);

		home.findViewById(R.id.linearLayoutRight).performClick();
		idle();
		assertEquals("2/3", number.getText().toString());

		// nextStarted only peeks, so the splash's older request would otherwise be returned at the
		// checks below.
		while (shadowOf(home).getNextStartedActivity() != null) {
			// drops the launch's request for MainActivity
		}
		// The first poster carries no nid and starts nothing; the second opens the news screen for
		// nid 24.
		row.getChildAt(0).performClick();
		assertNull(nextStarted(home));
		row.getChildAt(1).performClick();
		Intent news = nextStarted(home);
		assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(24L, news.getLongExtra("nid", -1));
	}

	/** H1: on resume, changed posters replace the gallery's images, and with none left it empties. */
	@Test
	public void homeGalleryFollowsChangedPosters() throws Exception {
		ActivityController<MainActivity> c = mainController();
		HomeActivity home = (HomeActivity) c.get().getCurrentActivity();
		TextView number = home.findViewById(R.id.textViewNumber);
		ViewGroup row = (ViewGroup) ((ViewGroup) home.findViewById(R.id.gallery)).getChildAt(0);
		waitUntil("posters", () -> "1/3".equals(number.getText().toString()));
		// Replacements apply in order: poster1.png becomes posterX and then poster3.png, while
		// poster3.png becomes poster1.png, so the two images trade places.
		ConfServer swapped = serverWith("poster1.png", "posterX", "poster3.png", "poster1.png", "posterX", "poster3.png");
		// The original entries move into an extra "unused" array, so the JSON stays valid while
		// the poster list is empty.
		ConfServer none = serverWith("\"poster\": [", "\"poster\": [], \"unused\": [");
		try {
			swapped.start();
			System.setProperty("conf.api", swapped.getBaseUrl());
			c.pause().resume();
			// A pixel of the front image is compared with a fixed colour to tell that the swapped
			// image is now first.
			waitUntil("poster 3 first", () -> {
				ImageView first = row.getChildAt(0).findViewById(R.id.webImageView);
				return first.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(1, 1) == 0xFF283593;
			});
			none.start();
			System.setProperty("conf.api", none.getBaseUrl());
			c.pause().resume();
			waitUntil("no posters", () -> row.getChildCount() == 0);
		} finally {
			swapped.stop();
			none.stop();
		}
	}

	/** B1: one pass of the service thread's checks against a server with a newer version and new notices. */
	@Test
	public void backgroundChecksCountAndVersion() throws Exception {
		MainActivity main = launchMain();
		// Raises the latest version and puts notice 27 at the front of the notice list.
		ConfServer newer = serverWith("\"lastest_version\": \"1.0.0\"", "\"lastest_version\": \"1.0.1\"",
				"\"notification\": [", "\"notification\": [{\"nid\": 27, \"cid\": 1, \"title\": \"Notice 27\", "
						+ "\"ctime\": \"1 09:00\", \"content\": \"Tomorrow\", \"operate\": 0, \"param\": \"\", \"read\": false},");
		newer.start();
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
		try {
			System.setProperty("conf.api", newer.getBaseUrl());
			// Start of yesterday in the machine's zone, in epoch seconds, stored as the last time
			// notices were counted.
			long yesterday = LocalDate.now().minusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
			DBCall.storeNotifyCountTime(yesterday);
			// With push off, notices are counted but none may reach the system tray.
			DBCall.storeSettingPush(false);

			AppServiceThread.operateSystemMessages();
			// notices 23-26 of yesterday and the one of tomorrow
			waitUntil("notice count", () -> NotificationCountBean.getGlobalCount() == 5);
			waitUntil("update offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			Dialog offer = ShadowDialog.getLatestDialog();
			assertEquals(View.VISIBLE, offer.findViewById(R.id.btnCancel).getVisibility());
			assertEquals("5", text(messagesBadge(main).findViewById(R.id.textViewCount)));
			assertTrue(DBCall.getNotifyCountTime() > yesterday);
			assertEquals(0, notifications.getAllNotifications().size());

			// A second pass with push on must raise the count to 6 and post exactly one
			// notification.
			DBCall.storeSettingPush(true);
			AppServiceThread.operateSystemMessages();
			waitUntil("notice count", () -> NotificationCountBean.getGlobalCount() == 6);
			assertEquals("6", text(messagesBadge(main).findViewById(R.id.textViewCount)));
			assertEquals(1, notifications.getAllNotifications().size());
		} finally {
			if (ShadowDialog.getLatestDialog() != null) {
				ShadowDialog.getLatestDialog().dismiss();
			}
			// Clears the shared version state so no update offer reaches the next test.
			AppVersionTool.setNewVersion(-1, -1);
			newer.stop();
		}
	}

	/** B1: an oldest_version above the app's (as the version check hands it on) forces the update. */
	@Test
	public void backgroundForcesUpdateBelowOldest() {
		launchMain();
		try {
			// Example: with APP_VERSION 5, newest is 7 and oldest 6, so the running app is below
			// the oldest allowed version.
			AppVersionTool.setNewVersion(APPSetting.APP_VERSION + 2, APPSetting.APP_VERSION + 1);
			idle();
			Dialog forced = ShadowDialog.getLatestDialog();
			assertTrue(forced.isShowing());
			assertEquals(View.GONE, forced.findViewById(R.id.btnCancel).getVisibility());
			// Back is consumed (true) and the dialog stays up, so a forced update cannot be
			// dismissed.
			assertTrue(forced.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			assertTrue(forced.isShowing());
		} finally {
			if (ShadowDialog.getLatestDialog() != null) {
				ShadowDialog.getLatestDialog().dismiss();
			}
			AppVersionTool.setNewVersion(-1, -1);
		}
	}

	/** B2: BootReceiver is registered for BOOT_COMPLETED and runs. */
	@Test
	public void bootReceiverRuns() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// The first receiver that matches BOOT_COMPLETED must be BootReceiver.
		assertEquals(BootReceiver.class.getName(),
				App.CONTEXT.getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name);
		// Clearing first means only a log entry written by this broadcast can satisfy the check
		// below.
		ShadowLog.clear();
		App.CONTEXT.sendBroadcast(boot);
		idle();
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "BootReceiver".equals(l.msg)));
	}
}
