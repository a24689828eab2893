package com.test.conf;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.test.conf.activity.LaunchActivity;
import com.test.conf.activity.MainActivity;
import com.test.conf.api.all.NotificationCountBean;
import com.test.conf.data.SessionCache;
import com.test.conf.data.VenueCache;
import com.test.conf.db.ConfSqlAdapterBaseClass;
import com.test.conf.stub.ConfServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the conference server stand-in (stubs/server) on this machine, points the app at it with
 * the "conf.api" setting and clears the app's process-wide state between tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class, RealTabHost.RealActivityGroup.class, RealTabHost.RealTabActivity.class, RealTabHost.NoSandbox.class })
public abstract class AppTestBase {

	protected static ConfServer server;

	@Before
	public void setUpApp() throws Exception {
		if (server == null) {
			server = new ConfServer(0);
			server.start();
		}
		System.setProperty("conf.api", server.getBaseUrl());
		ConfSqlAdapterBaseClass.isCreated = false;
		SessionCache.clearAllCache();
		VenueCache.clearAllCache();
		NotificationCountBean.clearCount();
	}

	@After
	public void tearDownApp() {
		// a server call still running would store into the next test's database
		finishBackgroundTasks();
		HostApp.service.destroy();
		System.clearProperty("conf.api");
	}

	/** A second stand-in on a copy of the data file, with each (from, to) pair of texts replaced. */
	public static ConfServer serverWith(String... fromTo) throws IOException {
		String json = new String(Files.readAllBytes(Paths.get(ConfServer.DEFAULT_DATA)), StandardCharsets.UTF_8);
		for (int i = 0; i < fromTo.length; i += 2) {
			json = json.replace(fromTo[i], fromTo[i + 1]);
		}
		Path data = Files.createTempDirectory("conf").resolve("conference.json");
		Files.write(data, json.getBytes(StandardCharsets.UTF_8));
		return new ConfServer(0, data.toString());
	}

	/** Idles the main looper until cond holds; background tasks run on their own threads. */
	public static void waitUntil(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Lets AsyncTasks queued so far finish and deliver their results. */
	public static void finishBackgroundTasks() {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		try {
			assertTrue(done.await(20, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity that the given one started last, or null. */
	public static Intent nextStarted(Activity activity) {
		return shadowOf(activity).peekNextStartedActivity();
	}

	/** Job L1: the splash copies the database, loads `all` from the server and opens MainActivity. */
	public static ActivityController<LaunchActivity> launch() {
		final ActivityController<LaunchActivity> c = Robolectric.buildActivity(LaunchActivity.class).setup();
		waitUntil("MainActivity", () -> nextStarted(c.get()) != null);
		return c;
	}

	/** Launches, then starts the MainActivity that the splash asked for. */
	public static MainActivity launchMain() {
		Intent intent = nextStarted(launch().get());
		assertNotNull(intent);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Starts an activity as the app would, with the intent that another one sent. */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}
}
