/*
 * Checks the venue screens end to end: the hub's building and room lists, search, the building and
 * room pages, floor plans and the map. It also checks how these screens handle venue data changed
 * on the server and ids that do not exist. Screens are started from the Intents that earlier
 * clicks queued, read back with nextStarted or started, so each test follows the path a user's
 * taps would take. View contents are compared as lists of visible texts built by texts. Touches
 * reach the floor plan surface and the map as synthetic MotionEvents. Some checks read private
 * state through ReflectionHelpers, such as the floor image bitmap and the surface's draw method.
 */
package com.test.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.test.conf.activity.venue.BuildingActivity;
import com.test.conf.activity.venue.FloorPlanActivity;
import com.test.conf.activity.venue.GoogleMapActivity;
import com.test.conf.activity.venue.QRCodeActivity;
import com.test.conf.activity.venue.RoomActivity;
import com.test.conf.activity.venue.SearchBuildingOrRoomActivity;
import com.test.conf.activity.venue.VenueActivity;
import com.test.conf.activity.venue.WifiActivity;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.test.conf.data.QRCodeResult;
import com.test.conf.data.VenueCache;
import com.test.conf.db.ConfSqlAdapterBaseClass;
import com.test.conf.db.data.Position;
import com.test.conf.stub.ConfServer;
import com.test.conf.view.LinearLayoutForListView;
import com.test.conf.view.floorplan.FloorPlanMapView;
import com.test.conf.view.floorplan.FloorPlanOverlay;
import com.test.conf.view.floorplan.FloorPlanProjection;
import com.test.conf.view.floorplan.FloorPlanViewOverlay;
import com.test.conf.view.googlemap.OverlayItemData;
import com.test.conf.view.patchview.PatchViewList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class VenueJobsTest extends AppTestBase {

	/**
	 * The Venue tab's screen after launch. (Robolectric's TabHost stand-in starts no tab content,
	 * so the tab's activity is started as MainActivity's tab intent names it.)
	 */
	static VenueActivity venueTab() {
		launch();
		return start(VenueActivity.class, new Intent());
	}

	/** Every text shown under v, in layout order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Only visible TextViews add their text, and buttons count because Button is a TextView.
		// ViewGroups are walked whatever their own visibility, so a hidden group's visible
		// children are still listed. Example: a room row gives [Room 101, Detail, Floor plan].
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	static String started(android.app.Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Returns null when no start request is queued, so a click that opens nothing fails the
		// equality checks instead of throwing.
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void v1VenueHubListsBuildingsAndRoomsAndOpensItsScreens() {
		VenueActivity venue = venueTab();
		// A title width above zero shows the hub has been laid out by the time start returns.
		assertTrue(venue.findViewById(R.id.patchViewBuilding).findViewById(R.id.textViewTitle).getWidth() > 0);
		ViewGroup two = venue.findViewById(R.id.twoRowListViewBuilding);
		// Child 0 of the two-row view wraps the building list and child 2 the room list; each list
		// is the first child of its wrapper.
		LinearLayoutForListView buildings = (LinearLayoutForListView) ((ViewGroup) two.getChildAt(0)).getChildAt(0);
		LinearLayoutForListView rooms = (LinearLayoutForListView) ((ViewGroup) two.getChildAt(2)).getChildAt(0);
		// Each building row shows a label and a name, so two buildings give four texts. The room
		// list starts with a Detail row for the selected building, Main Hall at first.
		assertEquals("[Building, Main Hall, Building, East Centre]", texts(buildings).toString());
		assertEquals("[Detail, Room, Auditorium A, Room, Room 101, Room, Room 102, Room, Room 201, Room, Room 202]",
				texts(rooms).toString());
		// Tapping East Centre refills the room list with that building's rooms. The Detail row now
		// opens bid 2, and the third row, Room E11, opens pid 7.
		buildings.getChildAt(1).performClick();
		assertEquals("[Detail, Room, East Hall, Room, Room E11, Room, Room E21]", texts(rooms).toString());
		rooms.getChildAt(0).performClick();
		Intent building = shadowOf(venue).getNextStartedActivity();
		assertEquals(BuildingActivity.class.getName(), building.getComponent().getClassName());
		assertEquals(2, building.getLongExtra("bid", 0));
		rooms.getChildAt(2).performClick();
		Intent room = shadowOf(venue).getNextStartedActivity();
		assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(7, room.getLongExtra("pid", 0));
		PatchViewList whereAmI = venue.findViewById(R.id.patchViewListWhereAmI);
		// Item 0 of the where-am-I list opens QRCodeActivity and item 1 opens WifiActivity.
		whereAmI.getItem(0).performClick();
		assertEquals(QRCodeActivity.class.getName(), started(venue));
		whereAmI.getItem(1).performClick();
		assertEquals(WifiActivity.class.getName(), started(venue));
		venue.findViewById(R.id.patchViewFloorPlan).findViewById(R.id.relativeLayoutContent).performClick();
		assertEquals(FloorPlanActivity.class.getName(), started(venue));
		venue.findViewById(R.id.patchViewGoogleMap).findViewById(R.id.relativeLayoutContent).performClick();
		assertEquals(GoogleMapActivity.class.getName(), started(venue));
	}

	@Test
	public void v2SyncVenueRewritesVenueTables() {
		launch();
		// Opens the app's database file directly to make the local rows differ from the server's:
		// building 1 is renamed and room 2 removed.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath(ConfSqlAdapterBaseClass.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("update Building set name = 'Old Hall' where bid = 1");
		db.execSQL("delete from Room where rid = 2");
		db.close();
		VenueActivity venue = start(VenueActivity.class, new Intent());
		View buildings = ((ViewGroup) ((ViewGroup) venue.findViewById(R.id.twoRowListViewBuilding)).getChildAt(0)).getChildAt(0);
		// The hub shows Old Hall, so it reads the local tables when it starts.
		assertEquals("[Building, Old Hall, Building, East Centre]", texts(buildings).toString());
		// The footer starts the sync, and its success toast marks the end. After that, building
		// 1's name and its second room, Room 101 at index 1, match the server again.
		venue.findViewById(R.id.linearLayoutPatchViewFooter).performClick();
		waitUntil("synced venue", () -> "Success to sync venue with server".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[Building, Main Hall, Building, East Centre]", texts(buildings).toString());
		assertEquals("Room 101", VenueCache.getBuilding(1).rooms.get(1).room);
	}

	/** V2's data: fractional position coordinates (also through a QR code) and an https banner stay as sent. */
	@Test
	public void venueKeepsFractionalPositionsAndHttpsBanners() throws Exception {
		// Each pair swaps a default value for another, so position 1 is expected at x 200.5, y
		// 180.25 and the banner at the https address.
		ConfServer other = serverWith("\"x\": 200, \"y\": 180", "\"x\": 200.5, \"y\": 180.25",
				"{img}/banner_main.png", "https://img.conf.example/banner_main.png");
		other.start();
		try {
			System.setProperty("conf.api", other.getBaseUrl());
			launch();
			// Lets the downloads finish while this server is still up; the data is read from the
			// database only after the server stops.
			finishBackgroundTasks();
		} finally {
			other.stop();
		}
		Position position = DBCall.getPosition(1);
		assertEquals(200.5, position.x, 0);
		// Round-trips position 1 through its QR text, so 180.25 must survive both encoding and
		// parsing.
		assertEquals(180.25, QRCodeResult.parseQRCode(QRCodeResult.genQRCode(position)).position.y, 0);
		assertEquals("https://img.conf.example/banner_main.png", position.building.banner);
	}

	@Test
	public void v3SearchFindsBuildingsRoomsAndPositions() {
		VenueActivity venue = venueTab();
		venue.findViewById(R.id.imageViewSearchBuilding).performClick();
		SearchBuildingOrRoomActivity search = start(SearchBuildingOrRoomActivity.class, nextStarted(venue));
		EditText box = search.findViewById(R.id.editTextSearch);
		// A one-letter query is refused with a toast.
		box.setText("E");
		search.findViewById(R.id.imageViewSearch).performClick();
		assertEquals("Please enter more than 1 character(s).", ShadowToast.getTextOfLatestToast());
		box.setText("hall");
		search.findViewById(R.id.imageViewSearch).performClick();
		ListView list = search.findViewById(R.id.listView);
		// Results come from a background search, so the test waits for a non-empty adapter.
		waitUntil("results", () -> list.getAdapter().getCount() > 0);
		// A ListView creates its row views only during layout. It is laid out at 480 by 2000
		// pixels so every result row is a child that texts can read.
		list.layout(0, 0, 480, 2000);
		assertEquals("[Building: Main Hall, Position: East Hall, Room: Auditorium A, Room: Room 101, Room: Room 102,"
				+ " Room: Room 201, Room: Room 202, Room: East Hall]", texts(list).toString());
		// Row 0, Building: Main Hall, opens BuildingActivity with bid 1.
		shadowOf(list).performItemClick(0);
		Intent building = nextStarted(search);
		assertEquals(BuildingActivity.class.getName(), building.getComponent().getClassName());
		assertEquals(1, building.getLongExtra("bid", 0));
	}

	@Test
	public void v4BuildingPageShowsBannerInfoRoomsAndItsButtons() {
		VenueActivity venue = venueTab();
		ViewGroup two = venue.findViewById(R.id.twoRowListViewBuilding);
		((ViewGroup) ((ViewGroup) two.getChildAt(2)).getChildAt(0)).getChildAt(0).performClick();
		// The Detail row of the room list, with Main Hall still selected, queued this building
		// page.
		BuildingActivity page = start(BuildingActivity.class, nextStarted(venue));
		assertEquals("Main Hall", ((TextView) page.findViewById(R.id.textViewName)).getText().toString());
		assertEquals("[1 University Road, 555-0100, http://www.conf.example/venue/main,"
				+ " Registration desk, auditorium and paper session rooms.]", texts(page.findViewById(R.id.listViewInfor)).toString());
		ImageView banner = page.findViewById(R.id.imageViewPoster);
		// the stand-in's 640x240 banner, sampled down to fit the 150dip view
		waitUntil("banner", () -> banner.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 320);
		ViewGroup rooms = page.findViewById(R.id.listViewItems);
		// The page holds 9 children; the one at index 2 is Room 101, and both its Detail and Floor
		// plan buttons pass pid 2.
		assertEquals(9, rooms.getChildCount());
		View room101 = rooms.getChildAt(2);
		assertEquals("[Room 101, Detail, Floor plan]", texts(room101).toString());
		room101.findViewById(R.id.buttonDetail).performClick();
		Intent room = nextStarted(page);
		assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(2, room.getLongExtra("pid", 0));
		room101.findViewById(R.id.buttonView).performClick();
		Intent plan = nextStarted(page);
		assertEquals(FloorPlanActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals(2, plan.getLongExtra("pid", 0));
		// The page's map button opens GoogleMapActivity for the building itself, bid 1.
		page.findViewById(R.id.buttonMap).performClick();
		Intent map = nextStarted(page);
		assertEquals(GoogleMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(1, map.getLongExtra("bid", 0));
	}

	@Test
	public void v5RoomPageShowsInfoBuildingFloorPlanAndQRCode() throws Exception {
		VenueActivity venue = venueTab();
		ViewGroup two = venue.findViewById(R.id.twoRowListViewBuilding);
		((ViewGroup) ((ViewGroup) two.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
		((ViewGroup) ((ViewGroup) two.getChildAt(2)).getChildAt(0)).getChildAt(2).performClick();
		// The two clicks above pick East Centre and then its third room row, Room E11, so the page
		// opens with pid 7.
		RoomActivity page = start(RoomActivity.class, nextStarted(venue));
		assertEquals("Room E11", ((TextView) page.findViewById(R.id.textViewName)).getText().toString());
		assertEquals("[East Centre Floor 1, 7 University Road, Room E11 seats 250.]",
				texts(page.findViewById(R.id.listViewInfor)).toString());
		ViewGroup rows = page.findViewById(R.id.listViewItems);
		assertEquals("[East Centre, Detail, Map]", texts(rows).toString());
		// Here the row is the room's building. Its Detail button opens bid 2 and its view button
		// opens the map for bid 2, while the page's map button opens the floor plan at pid 7.
		rows.findViewById(R.id.buttonDetail).performClick();
		assertEquals(2, nextStarted(page).getLongExtra("bid", 0));
		rows.findViewById(R.id.buttonView).performClick();
		Intent map = nextStarted(page);
		assertEquals(GoogleMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(2, map.getLongExtra("bid", 0));
		page.findViewById(R.id.buttonMap).performClick();
		Intent plan = nextStarted(page);
		assertEquals(FloorPlanActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals(7, plan.getLongExtra("pid", 0));
		ImageView qr = page.findViewById(R.id.imageViewQR);
		// Polls until the QR view is shown before reading its bitmap.
		waitUntil("QR code", () -> qr.getVisibility() == View.VISIBLE);
		Bitmap bmp = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		// The bitmap's ARGB pixels are copied into an array so ZXing's reader can decode them. The
		// decoded text parses back into a position that must be pid 7, Room E11.
		int[] px = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)))).getText();
		QRCodeResult result = QRCodeResult.parseQRCode(code);
		assertEquals(7, result.position.pid);
		assertEquals("Room E11", result.position.name);
	}

	/** Taps the row of the latest list dialog (ListViewDialog) that shows text. */
	static void pickInDialog(String text) {
		ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.listViewMain);
		// Rows are searched in order, and the first one whose visible texts include the given text
		// is clicked. If none matches, the error lists every row's texts.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (texts(rows.getChildAt(i)).contains(text)) {
				rows.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError(text + " not in " + texts(rows));
	}

	/** Taps the map surface at (x, y). */
	static void tap(View v, float x, float y) {
		// A down at time 0 and an up 10 ms later at the same point, with no move in between.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	static FloorPlanOverlay marker(FloorPlanMapView map, String title) {
		// Only overlays tagged with OverlayItemData have titles. The first one with a matching
		// title is returned, or null when none matches, and the callers assert against that.
		for (FloorPlanOverlay o : map.getOverlays()) {
			if (o.getTag() instanceof OverlayItemData && title.equals(((OverlayItemData) o.getTag()).textTitle)) {
				return o;
			}
		}
		return null;
	}

	static Bitmap floorImage(FloorPlanMapView map) {
		// Reads the surface view's private mFocusBitmap, which holds the shown floor image;
		// callers check it for null before use.
		return ReflectionHelpers.getField(map.findViewById(R.id.floorPlanSurfaceView), "mFocusBitmap");
	}

	@Test
	public void v6FloorPlansShowFloorsImagesMarkersAndBalloons() {
		VenueActivity venue = venueTab();
		venue.findViewById(R.id.patchViewFloorPlan).findViewById(R.id.relativeLayoutContent).performClick();
		FloorPlanActivity plan = start(FloorPlanActivity.class, nextStarted(venue));
		FloorPlanMapView map = plan.findViewById(R.id.floorPlanMapView);
		View surface = map.findViewById(R.id.floorPlanSurfaceView);
		assertEquals("Main Hall", ((TextView) plan.findViewById(R.id.buttonBuildings)).getText().toString());
		ListView floors = plan.findViewById(R.id.listViewFloorPlans);
		assertEquals(2, floors.getAdapter().getCount());
		// The floor image loads in the background; a width of 800 marks it as loaded.
		waitUntil("floor 1 image", () -> floorImage(map) != null && floorImage(map).getWidth() == 800);
		// The first floor holds four overlays before any tap, and the balloon added by the tap
		// below becomes the last one.
		assertEquals(4, map.getOverlays().size());
		// tap Room 101's marker, then its balloon
		Rect box = new Rect(marker(map, "Room 101").getBoundBox());
		// Tapping the centre of Room 101's marker box adds its balloon.
		tap(surface, box.centerX(), box.centerY());
		FloorPlanOverlay balloon = map.getOverlays().get(map.getOverlays().size() - 1);
		assertTrue(balloon instanceof FloorPlanViewOverlay);
		Rect b = balloon.getBoundBox();
		// A point 5 px inside the balloon's lower-left corner is tapped, which opens RoomActivity
		// for Room 101, pid 2.
		tap(surface, b.left + 5, b.bottom - 5);
		Intent room = nextStarted(plan);
		assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(2, room.getLongExtra("pid", 0));
		// zoom
		FloorPlanProjection projection = map.getProjection();
		plan.findViewById(R.id.imageViewZoomIn).performClick();
		// Zoom in scales by 1.5, so one pixel then covers 1/1.5 ≈ 0.6667 position units. Zoom out
		// takes it back to 1.
		assertEquals(1 / 1.5f, projection.getScaleFromPixelToPosition(), 1e-4);
		plan.findViewById(R.id.imageViewZoomOut).performClick();
		assertEquals(1f, projection.getScaleFromPixelToPosition(), 1e-4);
		// building picker and floor list
		plan.findViewById(R.id.buttonBuildings).performClick();
		// The building dialog switches the plan to East Centre. Floor row 1 then shows 2 overlays,
		// one of them Room E21.
		pickInDialog("East Centre");
		assertEquals("East Centre", ((TextView) plan.findViewById(R.id.buttonBuildings)).getText().toString());
		shadowOf(floors).performItemClick(1);
		assertEquals(2, map.getOverlays().size());
		assertTrue(marker(map, "Room E21") != null);
		// centre on a position picked from the floor's list
		plan.findViewById(R.id.imageViewOverlays).performClick();
		pickInDialog("Exhibition corner");
		// The surface is drawn by hand into an off-screen canvas 60 times, with the looper idled
		// after each draw, so the move to the picked position can run over many frames.
		Canvas canvas = new Canvas(Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 60; i++) {
			ReflectionHelpers.callInstanceMethod(surface, "onDrawReal", ReflectionHelpers.ClassParameter.from(Canvas.class, canvas));
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The asserts expect the picked position at (700, 520) to end within 40 px of the
		// surface's centre.
		Point at = projection.toPixels(700, 520, null);
		assertEquals(surface.getWidth() / 2, at.x, 40);
		assertEquals(surface.getHeight() / 2, at.y, 40);
		// After the move, the test waits until an 800 px wide floor image is loaded again.
		waitUntil("floor 4 image", () -> floorImage(map) != null && floorImage(map).getWidth() == 800);
		plan.findViewById(R.id.imageViewSearch).performClick();
		assertEquals(SearchBuildingOrRoomActivity.class.getName(), started(plan));
	}

	static void assertCentre(MapView map, int latE6, int lonE6) {
		// Centres are compared in microdegrees, the E6 form a GeoPoint holds, with a tolerance of
		// 1.
		assertEquals(latE6, map.getMapCenter().getLatitudeE6(), 1);
		assertEquals(lonE6, map.getMapCenter().getLongitudeE6(), 1);
	}

	@Test
	public void v8MapShowsBuildingsBalloonsPickerZoomAndGpsPosition() {
		VenueActivity venue = venueTab();
		venue.findViewById(R.id.patchViewGoogleMap).findViewById(R.id.relativeLayoutContent).performClick();
		GoogleMapActivity page = start(GoogleMapActivity.class, nextStarted(venue));
		MapView map = page.findViewById(R.id.mapView);
		// The map opens centred at 47.3769, 8.5417 at zoom 13.
		assertCentre(map, 47376900, 8541700);
		assertEquals(13, map.getZoomLevel());
		// a tap just above the centre hits Main Hall's pin; the balloon then opens the building
		tap(map, map.getWidth() / 2, map.getHeight() / 2 - 5);
		// The balloon becomes the map's first child view and shows the building's name and
		// address; clicking it opens BuildingActivity with bid 1.
		View balloon = map.getChildAt(0);
		assertEquals("[Main Hall, 1 University Road]", texts(balloon).toString());
		balloon.performClick();
		Intent building = nextStarted(page);
		assertEquals(BuildingActivity.class.getName(), building.getComponent().getClassName());
		assertEquals(1, building.getLongExtra("bid", 0));
		page.findViewById(R.id.imageViewOverlays).performClick();
		// Picking East Centre in the overlay dialog recentres the map. Zoom then goes from 13 to
		// 14 and, after two zoom-outs, to 12.
		pickInDialog("East Centre");
		assertCentre(map, 47378100, 8545200);
		page.findViewById(R.id.imageViewZoomIn).performClick();
		assertEquals(14, map.getZoomLevel());
		page.findViewById(R.id.imageViewZoomOut).performClick();
		page.findViewById(R.id.imageViewZoomOut).performClick();
		assertEquals(12, map.getZoomLevel());
		// GPS switch: the host's location shows as a dot with its accuracy circle
		LocationManager lm = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled before the locating switch is pressed, and the switch is pressed before
		// the location is simulated, so a listener is in place to receive it.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		page.findViewById(R.id.switchImageViewLocating).performClick();
		assertEquals("Locating started", ShadowToast.getTextOfLatestToast());
		// 47.3775, 8.5430 is 47377500, 8543000 in microdegrees, the point the circle's centre must
		// match. The 150 m accuracy becomes the radius through metersToEquatorPixels.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(47.3775);
		fix.setLongitude(8.5430);
		fix.setAccuracy(150);
		shadowOf(lm).simulateLocation(fix);
		// Runs the work the location update posted to the main thread before drawing.
		shadowOf(Looper.getMainLooper()).idle();
		Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
		// Drawing into a canvas lets ShadowCanvas record the circle, and the first recorded circle
		// is the accuracy circle.
		map.draw(canvas);
		ShadowCanvas.CirclePaintHistoryEvent circle = shadowOf(canvas).getDrawnCircle(0);
		Point at = map.getProjection().toPixels(new GeoPoint(47377500, 8543000), null);
		assertEquals(at.x, circle.centerX, 1);
		assertEquals(at.y, circle.centerY, 1);
		assertEquals(map.getProjection().metersToEquatorPixels(150), circle.radius, 0.01);
		// At zoom 12, a 150 m radius must still span more than 3 px.
		assertTrue(circle.radius > 3);
		// The corner button centres the map on the last location received.
		page.findViewById(R.id.imageViewCorner).performClick();
		assertCentre(map, 47377500, 8543000);
	}

	static void touch(View v, int action, float x, float y) {
		// One pointer at (x, y), with down time and event time both 0.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void floorPlanDragPansDoubleTapZoomsAboutTheTappedPointAndPinchZooms() {
		launch();
		// Started with no extras; the scale is 1 until the double tap below.
		FloorPlanActivity plan = start(FloorPlanActivity.class, new Intent());
		FloorPlanMapView map = plan.findViewById(R.id.floorPlanMapView);
		View surface = map.findViewById(R.id.floorPlanSurfaceView);
		FloorPlanProjection projection = map.getProjection();
		// Remembers the plan position under pixel (100, 100). The drag below moves by (250 − 200,
		// 230 − 200) = (50, 30), so that position must then sit at (150, 130).
		PointF under = projection.fromPixels(100, 100);
		touch(surface, MotionEvent.ACTION_DOWN, 200, 200);
		touch(surface, MotionEvent.ACTION_MOVE, 230, 220);
		touch(surface, MotionEvent.ACTION_MOVE, 250, 230);
		touch(surface, MotionEvent.ACTION_UP, 250, 230);
		assertEquals(new Point(150, 130), projection.toPixels(under, null));
		PointF tapped = projection.fromPixels(100, 100);
		// Two taps at the same pixel make a double tap, which zooms in by 1.5 about that pixel.
		// The scale becomes 1/1.5, and the position under (100, 100) stays there within 0.01.
		tap(surface, 100, 100);
		tap(surface, 100, 100);
		assertEquals(1 / 1.5f, projection.getScaleFromPixelToPosition(), 1e-4);
		PointF after = projection.fromPixels(100, 100);
		assertEquals(tapped.x, after.x, 0.01);
		assertEquals(tapped.y, after.y, 0.01);
		// a second finger 141 px from the first, then spread to 283 px, zooms in twice as far
		touch(surface, MotionEvent.ACTION_DOWN, 100, 100);
		// The first finger stays at (100, 100). The second goes down at (200, 200), about 141 px
		// away, then moves to (300, 300), about 283 px away. The spread doubles, so the scale goes
		// from 1/1.5 to 1/3.
		touch2(surface, 0x105, 200, 200);
		touch2(surface, MotionEvent.ACTION_MOVE, 300, 300);
		assertEquals(1 / 3f, projection.getScaleFromPixelToPosition(), 1e-2);
	}

	/** A two-finger event: the first finger at (100,100), the second at (x,y). */
	static void touch2(View v, int action, float x, float y) {
		MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		// The second pointer gets id 1, and the first keeps the default id 0.
		fingers[1].id = 1;
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		at[0].x = at[0].y = 100;
		at[1].x = x;
		at[1].y = y;
		// Two pointers, no meta or button state, x and y precision of 1, and zero device id, edge
		// flags, source and flags.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void venueScreensRefuseUnknownIds() {
		launch();
		// One Intent with bid 99, an id no building has, is used for both the building page and
		// the map.
		Intent intent = new Intent().putExtra("bid", 99L);
		start(BuildingActivity.class, intent);
		assertEquals("This building could not be found.", ShadowToast.getTextOfLatestToast());
		// Toasts are reset between screens, so each assert sees the toast of the screen just
		// started and not an earlier one with the same text.
		ShadowToast.reset();
		start(GoogleMapActivity.class, intent);
		assertEquals("This building could not be found.", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		start(RoomActivity.class, new Intent().putExtra("pid", 99L));
		assertEquals("This position could not be found.", ShadowToast.getTextOfLatestToast());
		FloorPlanActivity plan = start(FloorPlanActivity.class, new Intent().putExtra("pid", 99L));
		// The floor plan shows its own message for pid 99 and still opens on Main Hall.
		assertEquals("Request postion is not found!", ShadowToast.getTextOfLatestToast());
		assertEquals("Main Hall", ((TextView) plan.findViewById(R.id.buttonBuildings)).getText().toString());
		// a position that is not a room keeps its own name and leads to its own floor
		FloorPlanActivity stairs = start(FloorPlanActivity.class, new Intent().putExtra("pid", 10L));
		// pid 10, the Stairs position, opens the Main Hall floor that holds both its marker and
		// Room 201's.
		assertEquals("Main Hall", ((TextView) stairs.findViewById(R.id.buttonBuildings)).getText().toString());
		FloorPlanMapView map = stairs.findViewById(R.id.floorPlanMapView);
		assertTrue(marker(map, "Stairs") != null);
		assertTrue(marker(map, "Room 201") != null);
	}
}
