package com.test.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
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
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.test.conf.data.QRCodeResult;
import com.test.conf.data.VenueCache;
import com.test.conf.db.ConfSqlAdapterBaseClass;
import com.test.conf.view.LinearLayoutForListView;
import com.test.conf.view.patchview.PatchViewList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void v1VenueHubListsBuildingsAndRoomsAndOpensItsScreens() {
		VenueActivity venue = venueTab();
		ViewGroup two = venue.findViewById(R.id.twoRowListViewBuilding);
		LinearLayoutForListView buildings = (LinearLayoutForListView) ((ViewGroup) two.getChildAt(0)).getChildAt(0);
		LinearLayoutForListView rooms = (LinearLayoutForListView) ((ViewGroup) two.getChildAt(2)).getChildAt(0);
		assertEquals("[Building, Main Hall, Building, East Centre]", texts(buildings).toString());
		assertEquals("[Detail, Room, Auditorium A, Room, Room 101, Room, Room 102, Room, Room 201, Room, Room 202]",
				texts(rooms).toString());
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
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath(ConfSqlAdapterBaseClass.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("update Building set name = 'Old Hall' where bid = 1");
		db.execSQL("delete from Room where rid = 2");
		db.close();
		VenueActivity venue = start(VenueActivity.class, new Intent());
		View buildings = ((ViewGroup) ((ViewGroup) venue.findViewById(R.id.twoRowListViewBuilding)).getChildAt(0)).getChildAt(0);
		assertEquals("[Building, Old Hall, Building, East Centre]", texts(buildings).toString());
		venue.findViewById(R.id.linearLayoutPatchViewFooter).performClick();
		waitUntil("synced venue", () -> "Success to sync venue with server".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[Building, Main Hall, Building, East Centre]", texts(buildings).toString());
		assertEquals("Room 101", VenueCache.getBuilding(1).rooms.get(1).room);
	}

	@Test
	public void v3SearchFindsBuildingsRoomsAndPositions() {
		VenueActivity venue = venueTab();
		venue.findViewById(R.id.imageViewSearchBuilding).performClick();
		SearchBuildingOrRoomActivity search = start(SearchBuildingOrRoomActivity.class, nextStarted(venue));
		EditText box = search.findViewById(R.id.editTextSearch);
		box.setText("E");
		search.findViewById(R.id.imageViewSearch).performClick();
		assertEquals("Please enter more than 1 character(s).", ShadowToast.getTextOfLatestToast());
		box.setText("hall");
		search.findViewById(R.id.imageViewSearch).performClick();
		ListView list = search.findViewById(R.id.listView);
		waitUntil("results", () -> list.getAdapter().getCount() > 0);
		list.layout(0, 0, 480, 2000);
		assertEquals("[Building: Main Hall, Position: East Hall, Room: Auditorium A, Room: Room 101, Room: Room 102,"
				+ " Room: Room 201, Room: Room 202, Room: East Hall]", texts(list).toString());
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
		BuildingActivity page = start(BuildingActivity.class, nextStarted(venue));
		assertEquals("Main Hall", ((TextView) page.findViewById(R.id.textViewName)).getText().toString());
		assertEquals("[1 University Road, 555-0100, http://www.conf.example/venue/main,"
				+ " Registration desk, auditorium and paper session rooms.]", texts(page.findViewById(R.id.listViewInfor)).toString());
		ImageView banner = page.findViewById(R.id.imageViewPoster);
		// the stand-in's 640x240 banner, sampled down to fit the 150dip view
		waitUntil("banner", () -> banner.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 320);
		ViewGroup rooms = page.findViewById(R.id.listViewItems);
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
		RoomActivity page = start(RoomActivity.class, nextStarted(venue));
		assertEquals("Room E11", ((TextView) page.findViewById(R.id.textViewName)).getText().toString());
		assertEquals("[East Centre Floor 1, 7 University Road, Room E11 seats 250.]",
				texts(page.findViewById(R.id.listViewInfor)).toString());
		ViewGroup rows = page.findViewById(R.id.listViewItems);
		assertEquals("[East Centre, Detail, Map]", texts(rows).toString());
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
		waitUntil("QR code", () -> qr.getVisibility() == View.VISIBLE);
		Bitmap bmp = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		int[] px = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)))).getText();
		QRCodeResult result = QRCodeResult.parseQRCode(code);
		assertEquals(7, result.position.pid);
		assertEquals("Room E11", result.position.name);
	}
}
