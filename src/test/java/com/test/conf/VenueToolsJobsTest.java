package com.test.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.QREncodeTool;
import com.test.conf.activity.ManageActivity;
import com.test.conf.activity.venue.FloorPlanActivity;
import com.test.conf.activity.venue.QRCodeActivity;
import com.test.conf.activity.venue.QRCodeResultActivity;
import com.test.conf.data.QRCodeResult;
import com.test.conf.activity.venue.VenueActivity;
import com.test.conf.activity.venue.WifiActivity;
import com.test.conf.data.AccountManager;
import com.test.conf.view.patchview.PatchViewList;
import com.test.conf.view.floorplan.FloorPlanOverlay;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class VenueToolsJobsTest extends AppTestBase {

	@Before
	public void noUploadAccount() {
		AccountManager.setUploadPassword(null, null);
	}

	static ScanResult scan(String bssid, int level) {
		ScanResult r = new ScanResult();
		r.SSID = "conf-wifi";
		r.BSSID = bssid;
		r.level = level;
		return r;
	}

	static void setScanResults(ScanResult... results) {
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wm).setScanResults(new ArrayList<>(Arrays.asList(results)));
	}

	/** Lets AsyncTasks queued so far finish and deliver their results. */
	static void finishBackgroundTasks() {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		try {
			assertTrue(done.await(20, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** V7: VenueActivity "By WiFi" -> WifiActivity Open -> FloorPlanActivity locates by the strongest BSSID. */
	@Test
	public void wifiWhereAmIShowsPositionOnItsFloor() {
		launch();
		VenueActivity venue = start(VenueActivity.class, new Intent());
		((PatchViewList) venue.findViewById(R.id.patchViewListWhereAmI)).getItem(1).performClick();
		WifiActivity wifi = start(WifiActivity.class, nextStarted(venue));
		wifi.findViewById(R.id.buttonOpen).performClick();
		setScanResults(scan("02:1a:11:00:00:99", -30));
		FloorPlanActivity plan = start(FloorPlanActivity.class, nextStarted(wifi));
		TextView where = plan.findViewById(R.id.textViewPosition);
		Object helper = ReflectionHelpers.getField(plan, "mFloorPlanHelper");
		finishBackgroundTasks();
		// an access point with no fingerprint gives no fix
		assertEquals("Unknown address", where.getText().toString());
		assertNull(ReflectionHelpers.getField(helper, "mLastLocationOverlay"));

		setScanResults(scan("02:1a:11:00:00:04", -60), scan("02:1a:11:00:00:05", -45));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		waitUntil("indoor fix", () -> where.getText().toString().startsWith("[Indoor locating]"));
		assertEquals("[Indoor locating]:2:(190.0,370.0),b:Main Hall,fp:Main Hall Floor 2", where.getText().toString());
		assertEquals("Main Hall", ((Button) plan.findViewById(R.id.buttonBuildings)).getText().toString());
		FloorPlanOverlay arrow = ReflectionHelpers.getField(helper, "mLastLocationOverlay");
		assertNotNull(arrow);
		assertEquals(190f, arrow.getPosition().x, 0.01);
		// 3 dBm off the stored -48, at 0.05 m per pixel
		assertEquals(60f, (float) ReflectionHelpers.getField(arrow, "mDrawCircleSize"), 0.01);
	}

	/** One NV21 camera frame of width x height showing a QR code of text. */
	static byte[] qrFrame(String text, int width, int height) {
		Bitmap code = QREncodeTool.encode(text, width, height, null, 0);
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				frame[y * width + x] = (byte) (code.getPixel(x, y) == Color.BLACK ? 0 : 255);
			}
		}
		return frame;
	}

	/** V9: "By QR" -> QRCodeActivity decodes a position code from a preview frame -> result -> View. */
	@Test
	public void qrPositionCodeShowsPositionAndOpensFloorPlan() {
		launch();
		VenueActivity venue = start(VenueActivity.class, new Intent());
		((PatchViewList) venue.findViewById(R.id.patchViewListWhereAmI)).getItem(0).performClick();
		QRCodeActivity qr = start(QRCodeActivity.class, nextStarted(venue));
		Camera camera = ReflectionHelpers.getField(qr, "mCamera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(qrFrame(QRCodeResult.genQRCode(DBCall.getPosition(4)), size.width, size.height));
		assertTrue(qr.isFinishing());
		QRCodeResultActivity result = start(QRCodeResultActivity.class, nextStarted(qr));
		assertEquals("Room 201", ((TextView) result.findViewById(R.id.textViewName)).getText().toString());
		assertEquals("Main Hall Floor 2, Main Hall", ((TextView) result.findViewById(R.id.textViewBuilding)).getText().toString());
		result.findViewById(R.id.buttonView).performClick();
		Intent plan = nextStarted(result);
		assertEquals(FloorPlanActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals(4, plan.getLongExtra("pid", -1));
	}

	/** V9 branches: an account code stores the upload account and opens Manage; other text shows as is. */
	@Test
	public void qrAccountCodeOpensManageAndPlainTextShowsAsText() {
		QRCodeResultActivity.rawResult = new Result("{\"account\":\"collector\",\"password\":\"wifi-collect-1\"}", null, null, BarcodeFormat.QR_CODE);
		QRCodeResultActivity account = start(QRCodeResultActivity.class, new Intent());
		assertEquals(ManageActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		assertEquals("collector", AccountManager.getUploadAccount());
		assertEquals("wifi-collect-1", AccountManager.getUploadPassword());

		QRCodeResultActivity.rawResult = new Result("hello account", null, null, BarcodeFormat.QR_CODE);
		QRCodeResultActivity text = start(QRCodeResultActivity.class, new Intent());
		assertNull(nextStarted(text));
		assertEquals("hello account", ((TextView) text.findViewById(R.id.textViewResult)).getText().toString());
		assertEquals(View.GONE, text.findViewById(R.id.buttonView).getVisibility());
	}
}
