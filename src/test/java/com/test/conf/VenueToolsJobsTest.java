/*
 * Robolectric tests that drive the venue and management screens end to end: locating by WiFi scan
 * and by QR code, collecting and uploading WiFi fingerprints, exporting QR images and JSON built
 * from edas.xml, and the test-only activities. Each test starts an activity, clicks through its
 * views and feeds input through shadows: scan results on the WifiManager shadow, a preview frame
 * on the Camera shadow, or a static raw QR result. It then advances the main looper or waits
 * before checking text, toasts, files, private fields read by reflection, or the database. The
 * scan helpers and the upload-account reset set up the shared state that the tests read.
 */
package com.test.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.QREncodeTool;
import com.test.conf.activity.ManageActivity;
import com.test.conf.activity.venue.WifiCollectorActivity;
import com.test.conf.api.all.VenueBean;
import com.test.conf.api.common.AbstractRequestListener;
import com.test.conf.api.exception.APIServerError;
import com.test.conf.db.data.FloorPlan;
import com.test.conf.db.data.WifiData;
import com.test.conf.db.data.WifiPosition;
import com.test.conf.dialog.WifiCollectorDialog;
import com.test.conf.stub.ConfServer;
import com.test.conf.activity.venue.FloorPlanActivity;
import com.test.conf.activity.venue.QRCodeActivity;
import com.test.conf.activity.venue.QRCodeResultActivity;
import com.test.conf.data.QRCodeResult;
import com.test.conf.test.EdasXmlParse;
import com.test.conf.test.TestActivity;
import com.test.conf.test.WIFIGatherActivity;
import com.test.conf.tool.FilePathUtility;
import com.test.conf.activity.venue.VenueActivity;
import com.test.conf.activity.venue.WifiActivity;
import com.test.conf.data.AccountManager;
import com.test.conf.view.patchview.PatchViewList;
import com.test.conf.view.floorplan.FloorPlanOverlay;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Arrays;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.xml.parsers.DocumentBuilderFactory;

public class VenueToolsJobsTest extends AppTestBase {

	/**
	 * Runs before every test, so each one starts with no upload account; the refusal test's
	 * "account is null" toast depends on this reset.
	 */
	@Before
	public void noUploadAccount() {
		AccountManager.setUploadPassword(null, null);
	}

	/**
	 * Builds a fake access point with a fixed SSID; the BSSID picks the fingerprint, and the level
	 * is in dBm, where a higher (less negative) value is stronger.
	 */
	static ScanResult scan(String bssid, int level) {
		ScanResult r = new ScanResult();
		r.SSID = "conf-wifi";
		r.BSSID = bssid;
		r.level = level;
		return r;
	}

	static void setScanResults(ScanResult... results) {
		// The app reads scans from the system WifiManager, so results set on its shadow are what
		// every later scan returns until they are set again.
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// The varargs are copied into a new ArrayList; calling with no arguments gives an empty
		// scan.
		shadowOf(wm).setScanResults(new ArrayList<>(Arrays.asList(results)));
	}

	/** V7: VenueActivity "By WiFi" -> WifiActivity Open -> FloorPlanActivity locates by the strongest BSSID. */
	@Test
	public void wifiWhereAmIShowsPositionOnItsFloor() {
		// Index 1 of the "where am I" list is the WiFi entry, and VenueActivity answers it by
		// starting an intent that the next line replays.
		launch();
		VenueActivity venue = start(VenueActivity.class, new Intent());
		((PatchViewList) venue.findViewById(R.id.patchViewListWhereAmI)).getItem(1).performClick();
		WifiActivity wifi = start(WifiActivity.class, nextStarted(venue));
		// Open continues to the floor plan; the scan is set only after this click but before
		// FloorPlanActivity starts, so its first lookup sees the unknown BSSID.
		wifi.findViewById(R.id.buttonOpen).performClick();
		setScanResults(scan("02:1a:11:00:00:99", -30));
		FloorPlanActivity plan = start(FloorPlanActivity.class, nextStarted(wifi));
		TextView where = plan.findViewById(R.id.textViewPosition);
		// The floor plan helper is private and holds the location arrow overlay, so both are read
		// by reflection.
		Object helper = ReflectionHelpers.getField(plan, "mFloorPlanHelper");
		// Lets the first lookup finish before the checks.
		finishBackgroundTasks();
		// an access point with no fingerprint gives no fix
		assertEquals("Unknown address", where.getText().toString());
		assertNull(ReflectionHelpers.getField(helper, "mLastLocationOverlay"));

		// Both BSSIDs have fingerprints; -45 is stronger than -60, so 02:1a:11:00:00:05 decides
		// the fix.
		setScanResults(scan("02:1a:11:00:00:04", -60), scan("02:1a:11:00:00:05", -45));
		// Moves the main looper's clock on by 8 seconds so the activity's delayed rescans can run
		// on the new results.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		waitUntil("indoor fix", () -> where.getText().toString().startsWith("[Indoor locating]"));
		// The text reads as floor plan id, pixel position, building name and floor plan name; the
		// 2 here matches the fpid checked two lines below.
		assertEquals("[Indoor locating]:2:(190.0,370.0),b:Main Hall,fp:Main Hall Floor 2", where.getText().toString());
		assertEquals("Main Hall", ((Button) plan.findViewById(R.id.buttonBuildings)).getText().toString());
		// The fix switches the current floor plan to the one holding the matched position.
		assertEquals(2, ((FloorPlan) ReflectionHelpers.getField(plan, "mCurrentFloorPlan")).fpid);
		FloorPlanOverlay arrow = ReflectionHelpers.getField(helper, "mLastLocationOverlay");
		assertNotNull(arrow);
		// The arrow sits at the x shown in the position text.
		assertEquals(190f, arrow.getPosition().x, 0.01);
		// 3 dBm off the stored -48, at 0.05 m per pixel
		assertEquals(60f, (float) ReflectionHelpers.getField(arrow, "mDrawCircleSize"), 0.01);

		// a later fix, 9 dBm off, draws its own accuracy
		setScanResults(scan("02:1a:11:00:00:04", -60), scan("02:1a:11:00:00:05", -57));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		// The same overlay object is updated: -57 against the stored -48 is 9 dBm, and 180 = 3 ×
		// 60, so the circle grows 20 pixels per dBm of difference.
		waitUntil("second fix", () -> (float) ReflectionHelpers.getField(arrow, "mDrawCircleSize") == 180f);
	}

	/** One NV21 camera frame of width x height showing a QR code of text. */
	static byte[] qrFrame(String text, int width, int height) {
		// The encoder's bitmap has exactly width × height pixels, so every frame pixel maps to one
		// code pixel.
		Bitmap code = QREncodeTool.encode(text, width, height, null, 0);
		// NV21 is a full luma plane followed by a half-size interleaved chroma plane; a 640×480
		// frame would be 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		// 128 is neutral chroma, so only the luma written below carries the code.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Black modules become luma 0 and everything else 255, a clean two-level image for
				// the decoder.
				frame[y * width + x] = (byte) (code.getPixel(x, y) == Color.BLACK ? 0 : 255);
			}
		}
		return frame;
	}

	/** V9: "By QR" -> QRCodeActivity decodes a position code from a preview frame -> result -> View. */
	@Test
	public void qrPositionCodeShowsPositionAndOpensFloorPlan() {
		// Index 0 of the "where am I" list is the QR entry.
		launch();
		VenueActivity venue = start(VenueActivity.class, new Intent());
		((PatchViewList) venue.findViewById(R.id.patchViewListWhereAmI)).getItem(0).performClick();
		QRCodeActivity qr = start(QRCodeActivity.class, nextStarted(venue));
		// The scanner's camera is private; its preview size decides the frame size the decoder
		// expects.
		Camera camera = ReflectionHelpers.getField(qr, "mCamera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Encodes the QR text the app generates for position 4 and delivers it as one preview
		// frame, as the camera would.
		shadowOf(camera).invokePreviewCallback(qrFrame(QRCodeResult.genQRCode(DBCall.getPosition(4)), size.width, size.height));
		// A successful decode finishes the scanner and starts the result screen.
		assertTrue(qr.isFinishing());
		QRCodeResultActivity result = start(QRCodeResultActivity.class, nextStarted(qr));
		assertEquals("Room 201", ((TextView) result.findViewById(R.id.textViewName)).getText().toString());
		assertEquals("Main Hall Floor 2, Main Hall", ((TextView) result.findViewById(R.id.textViewBuilding)).getText().toString());
		result.findViewById(R.id.buttonView).performClick();
		Intent plan = nextStarted(result);
		// View opens the floor plan with the position id as a long extra; the -1 default makes a
		// missing extra fail the check.
		assertEquals(FloorPlanActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals(4, plan.getLongExtra("pid", -1));
	}

	/**
	 * V9 branches: an account code stores the upload account (its toast shows no password) and opens
	 * Manage; a code with only a pid takes name and floor from the database; other text shows as is.
	 */
	@Test
	public void qrResultBranches() {
		launch();
		// The result screen reads this static field when it starts, so it must be set before each
		// start.
		QRCodeResultActivity.rawResult = new Result("{\"account\":\"collector\",\"password\":\"wifi-collect-1\"}", null, null, BarcodeFormat.QR_CODE);
		QRCodeResultActivity account = start(QRCodeResultActivity.class, new Intent());
		// An account code opens Manage straight away.
		assertEquals(ManageActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		assertEquals("collector", AccountManager.getUploadAccount());
		assertEquals("wifi-collect-1", AccountManager.getUploadPassword());
		// The toast names the account but not its password.
		assertEquals("account: collector", ShadowToast.getTextOfLatestToast());

		// This code carries only the pid, so name and building come from the database entry for
		// position 4.
		QRCodeResultActivity.rawResult = new Result("{\"pid\":4}", null, null, BarcodeFormat.QR_CODE);
		QRCodeResultActivity pidOnly = start(QRCodeResultActivity.class, new Intent());
		assertEquals("Room 201", ((TextView) pidOnly.findViewById(R.id.textViewName)).getText().toString());
		assertEquals("Main Hall Floor 2, Main Hall", ((TextView) pidOnly.findViewById(R.id.textViewBuilding)).getText().toString());

		// Text that is not JSON falls through to the plain branch.
		QRCodeResultActivity.rawResult = new Result("hello account", null, null, BarcodeFormat.QR_CODE);
		QRCodeResultActivity text = start(QRCodeResultActivity.class, new Intent());
		assertEquals("hello account", ((TextView) text.findViewById(R.id.textViewResult)).getText().toString());
		// Plain text hides the View button and name field because there is no position to open.
		assertEquals(View.GONE, text.findViewById(R.id.buttonView).getVisibility());
		assertEquals(View.GONE, text.findViewById(R.id.textViewName).getVisibility());
	}

	/** What the collector dialog's row shows: BSSID, average level, count. */
	static String row(WifiCollectorDialog dialog, int i) {
		// The row view is requested from the adapter with no convertView, so it reflects the
		// adapter's current data without laying out the ListView.
		ListView list = dialog.findViewById(R.id.listViewMain);
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(R.id.textViewBssid)).getText() + " " + ((TextView) v.findViewById(R.id.textViewLevel)).getText()
				+ " x" + ((TextView) v.findViewById(R.id.textViewTimes)).getText();
	}

	/**
	 * Joins "bssid level;" per item in list order, so one string comparison checks both the values
	 * and their order.
	 */
	static String levels(ArrayList<WifiData> datas) {
		StringBuilder sb = new StringBuilder();
		for (WifiData d : datas) {
			sb.append(d.bssid).append(' ').append(d.level).append(';');
		}
		return sb.toString();
	}

	/**
	 * V11: Manage's WiFi collector scans repeatedly at a point (rows: average level and count per BSSID,
	 * each reading in its own BSSID's group after the re-sort), saves the averages, uploads them.
	 */
	@Test
	public void wifiCollectorSavesAveragesAndUploadsThem() throws Exception {
		launch();
		ManageActivity manage = start(ManageActivity.class, new Intent());
		manage.findViewById(R.id.buttonWifiCollector).performClick();
		WifiCollectorActivity collector = start(WifiCollectorActivity.class, nextStarted(manage));
		// The first reading: -80 and -40.
		setScanResults(scan("02:1a:11:00:00:0a", -80), scan("02:1a:11:00:00:0b", -40));
		collector.findViewById(R.id.buttonCollect).performClick();
		// Runs the first scan posted by Collect, which opens the dialog.
		shadowOf(Looper.getMainLooper()).idle();
		// The second reading: -70 and -50.
		setScanResults(scan("02:1a:11:00:00:0a", -70), scan("02:1a:11:00:00:0b", -50));
		// Waiting one collect interval lets exactly the second scan run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(APPSetting.INDOOR_LOCATING_COLLECT_INTERVAL));
		WifiCollectorDialog dialog = (WifiCollectorDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Rows are averaged per BSSID and sorted strongest first: (-40 + -50) / 2 = -45 and (-80 +
		// -70) / 2 = -75, two readings each.
		assertEquals("02:1a:11:00:00:0b -45 x2", row(dialog, 0));
		assertEquals("02:1a:11:00:00:0a -75 x2", row(dialog, 1));

		// Scanning is stopped before Save so no further reading changes the averages being stored.
		dialog.findViewById(R.id.buttonStopScan).performClick();
		dialog.findViewById(R.id.buttonSave).performClick();
		waitUntil("saved", () -> !dialog.isShowing());
		// Floor plan 1 holds four positions beforehand (see the refusal test), so the new one is
		// the fifth, at index 4 with wpid 5.
		WifiPosition saved = DBCall.getAllWifiPositions(1).get(4);
		assertEquals(5, saved.wpid);
		assertEquals(1, saved.fpid);
		// The stored order follows the dialog's rows.
		assertEquals("02:1a:11:00:00:0b -45;02:1a:11:00:00:0a -75;", levels(DBCall.getWifiDatas(saved)));

		// upload to a server of its own, so the shared stand-in keeps its data
		ConfServer own = new ConfServer(0);
		// A separate server is started here and stopped in the finally block, so the upload does
		// not change data the other tests read.
		own.start();
		try {
			// APICall takes its base URL from this property; the finally block points it back at
			// the shared server even if an assertion fails.
			System.setProperty("conf.api", own.getBaseUrl());
			AccountManager.setUploadPassword("collector", "wifi-collect-1");
			// Clears the log so the check below sees only the upload's entries.
			ShadowLog.clear();
			collector.findViewById(R.id.buttonUpload).performClick();
			// The toast reports how many positions were uploaded: here 1.
			waitUntil("upload", () -> "Success to upload wifi data:1".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
			// the password goes in the body, in no URL (UrlTool logs each GET's URL)
			assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("wifi-collect-1")));
			// Local fingerprints are wiped and refetched from the server, so the data read
			// afterwards can only come from the upload round trip.
			DBCall.clearWifiDataAndPosition();
			final boolean[] synced = { false };
			// The listener only sets a flag on completion; a fault or server error leaves it false
			// and the wait does not end.
			APICall.venue(1, new AbstractRequestListener<VenueBean>() {
				public void onComplete(VenueBean bean) { synced[0] = true; }
				public void onFault(Throwable fault) { }
				public void onAPIServerError(APIServerError error) { }
			});
			waitUntil("venue", () -> synced[0]);
			assertEquals("02:1a:11:00:00:0b -45;02:1a:11:00:00:0a -75;", levels(DBCall.getWifiDatas(DBCall.getAllWifiPositions(1).get(4))));
		} finally {
			own.stop();
			System.setProperty("conf.api", server.getBaseUrl());
		}
	}

	/** V11 refusals: Save with every BSSID unselected stores nothing; Upload without an account is refused. */
	@Test
	public void wifiCollectorRefusesEmptySaveAndUploadWithoutAccount() {
		launch();
		// The collector is started directly, without going through Manage.
		WifiCollectorActivity collector = start(WifiCollectorActivity.class, new Intent());
		setScanResults(scan("02:1a:11:00:00:0a", -80));
		collector.findViewById(R.id.buttonCollect).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		WifiCollectorDialog dialog = (WifiCollectorDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.buttonStopScan).performClick();
		// With every BSSID unselected, Save has nothing to store.
		dialog.findViewById(R.id.buttonUnselectAll).performClick();
		dialog.findViewById(R.id.buttonSave).performClick();
		finishBackgroundTasks();
		assertEquals("No wifi has been found!", ShadowToast.getTextOfLatestToast());
		// The dialog stays open after the refusal, and the four existing positions are unchanged.
		assertTrue(dialog.isShowing());
		assertEquals(4, DBCall.getAllWifiPositions(1).size());

		// No account exists because of the reset before each test, so Upload is refused without
		// contacting a server.
		collector.findViewById(R.id.buttonUpload).performClick();
		assertEquals("Fail to upload: account is null", ShadowToast.getTextOfLatestToast());
	}

	/** V10: Manage exports one QR image per position, clears the image cache, builds the JSON from edas.xml, refetches all. */
	@Test
	public void manageExportsQrImagesClearsCacheBuildsJsonAndRefetches() throws Exception {
		launch();
		ManageActivity manage = start(ManageActivity.class, new Intent());
		String dir = FilePathUtility.GetProjectDirectory(manage);
		manage.findViewById(R.id.buttonQRImages).performClick();
		// Export shows one toast per image as "done/total"; the last reads 12/12, and the count
		// check below confirms twelve toasts in all.
		waitUntil("export", () -> "12/12:true".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(12, ShadowToast.shownToastCount());
		// Each image is named by position id and position name.
		assertTrue(new File(dir, "4_Room 201.png").isFile());

		// Creates a subdirectory so the web cache directory exists before it is cleared.
		new File(FilePathUtility.GetWebProjectDirectory(manage), "ab").mkdirs();
		manage.findViewById(R.id.buttonClearImageCache).performClick();
		waitUntil("cache cleared", () -> "Finish clear image cache".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// Clearing removes the whole cache directory, not just its contents.
		assertFalse(new File(FilePathUtility.GetWebProjectDirectory(manage)).exists());

		// The JSON is built on the main thread: the toast is checked right after the click with no
		// wait.
		manage.findViewById(R.id.buttonCreateAdesJson).performClick();
		assertEquals("EDAS:Success to gen json from xml", ShadowToast.getTextOfLatestToast());
		JSONObject session = new JSONObject(new String(Files.readAllBytes(new File(dir, "agenda_ads.json").toPath()), "UTF-8"))
				.getJSONArray("session").getJSONObject(0);
		assertEquals("S1:Indoor Positioning", session.getString("title"));
		// Start and end times are in seconds; this session runs 90 minutes.
		assertEquals(90 * 60, session.getLong("endtime") - session.getLong("starttime"));
		assertEquals("WiFi Fingerprinting at Scale", session.getJSONArray("items").getJSONObject(0).getString("title"));

		manage.findViewById(R.id.buttonRegetAll).performClick();
		waitUntil("all", () -> "Success to get conferen information".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	/** T1: TestActivity writes the SQL insert scripts when started; its button converts edas.xml. */
	@Test
	public void testActivityWritesSqlScriptsAndConvertsXml() throws Exception {
		// The insert scripts are written while the activity starts, with no click needed.
		TestActivity test = start(TestActivity.class, new Intent());
		File conf = new File(Environment.getExternalStorageDirectory(), "conf");
		for (String script : new String[] { "SqlConference.txt", "SqlSession.txt", "SqlVenue.txt" }) {
			assertTrue(script, new File(conf, script).length() > 0);
		}
		// The venue script deletes the old rows before its inserts.
		assertTrue(new String(Files.readAllBytes(new File(conf, "SqlVenue.txt").toPath()), "UTF-8").startsWith("delete from Building;"));
		test.findViewById(R.id.button1).performClick();
		assertEquals("EDAS:Success to gen json from xml", ShadowToast.getTextOfLatestToast());
	}

	/** T1: in a locale with a decimal comma the scripts still write decimal points. */
	@Test
	public void testActivityScriptsKeepDecimalPointsInACommaLocale() throws Exception {
		Locale locale = Locale.getDefault();
		// German formats decimals with a comma, which would clash with the commas between SQL
		// values.
		Locale.setDefault(Locale.GERMANY);
		try {
			// Only the start runs under the German locale, since that is when the scripts are
			// written; the finally block restores the default even if the start fails.
			start(TestActivity.class, new Intent());
		} finally {
			Locale.setDefault(locale);
		}
		File conf = new File(Environment.getExternalStorageDirectory(), "conf");
		String venue = new String(Files.readAllBytes(new File(conf, "SqlVenue.txt").toPath()), "UTF-8");
		// Coordinates keep six decimals with points, so each value stays one SQL field.
		assertTrue(venue.contains(",117.331739,42.997137,"));
		assertTrue(venue.contains(",40.000000,40.000000,"));
		assertTrue(venue.contains(", 1.000000);"));
		assertTrue(new String(Files.readAllBytes(new File(conf, "SqlConference.txt").toPath()), "UTF-8").contains(",6.000000,"));
	}

	/** T1, V10: a session without chairs keeps its fields, and a paper without authors stays among its items. */
	@Test
	public void edasSessionWithoutChairsOrAuthorsKeepsFieldsAndItems() throws Exception {
		// The session has a speaker but no chairs, and its one paper has no authors.
		String xml = "<session><code>S2</code><sessiontitle>Sensing</sessiontitle><date>18 May 2013</date><range>09:00-10:00</range>"
				+ "<sessionspeaker>Ada Lin</sessionspeaker><papers><paper><papertitle>Step Counting</papertitle></paper></papers></session>";
		// Parses the XML string and hands the root element, which is the session itself, to the
		// parser.
		JSONObject session = EdasXmlParse.parseSessionSingleJson(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement());
		// The speaker is stored as the content of the session's first template entry.
		assertEquals("Ada Lin", session.getJSONArray("sessiontemplatecontents").getJSONObject(0).getString("content"));
		assertEquals("Step Counting", session.getJSONArray("items").getJSONObject(0).getString("title"));
	}

	/** T2: WIFIGatherActivity prints each scan on screen until stopped. */
	@Test
	public void wifiGatherPrintsScansUntilStopped() {
		// Results are set before start, so the first scan after Start already sees both access
		// points.
		setScanResults(scan("02:1a:11:00:00:01", -42), scan("02:1a:11:00:00:02", -67));
		WIFIGatherActivity gather = start(WIFIGatherActivity.class, new Intent());
		TextView console = gather.findViewById(R.id.textViewContent);
		gather.findViewById(R.id.buttonStart).performClick();
		// Runs the scan posted by Start.
		shadowOf(Looper.getMainLooper()).idle();
		// The console shows a count line, then one "SSID BSSID leveldBm" line per access point.
		assertTrue(console.getText().toString(), console.getText().toString().contains("Scan: 2 access points\nconf-wifi 02:1a:11:00:00:01 -42dBm\n"));
		gather.findViewById(R.id.buttonStop).performClick();
		String shown = console.getText().toString();
		// After Stop, 30 seconds of looper time add nothing to the console.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(shown, console.getText().toString());
	}
}
