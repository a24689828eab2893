/*
 * Drives the agenda screens end to end under Robolectric. Each test launches the app, reaches a
 * screen the way a user would (a hub panel row, a title button or a list row) and checks what the
 * screen shows, what it stores and which activity it asks to start. agendaHub and openFromHub get
 * a running screen; clickedClass turns a click into the class it asks for. Rows are built through
 * list adapters and read with row, text and allText, and clickRow taps them. The database file is
 * opened directly with SQLiteDatabase to set up data or read it back. The sync test points the app
 * at a second ConfServer through the conf.api system property.
 */
package com.test.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.test.conf.activity.MainActivity;
import com.test.conf.activity.agenda.ASessionActivity;
import com.test.conf.activity.agenda.AgendaActivity;
import com.test.conf.activity.agenda.AgendaCalendarMonthActivity;
import com.test.conf.activity.agenda.AgendaGlanceActivity;
import com.test.conf.activity.agenda.AgendaLocationActivity;
import com.test.conf.activity.agenda.AgendaMyProgramActivity;
import com.test.conf.activity.agenda.AgendaSessionActivity;
import com.test.conf.activity.agenda.SearchConferenceProgramActivity;
import com.test.conf.activity.agenda.SearchMyProgramActivity;
import com.test.conf.view.patchview.PatchView;
import com.test.conf.view.patchview.PatchViewList;

import android.database.sqlite.SQLiteDatabase;

import com.test.conf.data.SessionCache;
import com.test.conf.data.SessionGroup;
import com.test.conf.db.data.Item;
import com.test.conf.dialog.SelectAlertTimeDialog;
import com.test.conf.activity.venue.FloorPlanActivity;
import com.test.conf.activity.venue.GoogleMapActivity;
import com.test.conf.tool.TimeTool;
import com.test.conf.view.CustomScrollView;
import com.test.conf.view.MyCheckBox;
import com.test.conf.view.LinearLayoutForListView;
import com.test.conf.db.ConfSqlAdapterBaseClass;
import com.test.conf.db.DBOperate;
import com.test.conf.dialog.RoomFilterDialog;
import com.test.conf.db.data.Session;
import com.test.conf.stub.ConfServer;
import com.test.conf.view.patchview.PatchViewFooter;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * launch, start, nextStarted, waitUntil and DBCall are used unqualified and nothing here imports
 * them statically, so they come from AppTestBase.
 */
public class AgendaJobsTest extends AppTestBase {

	/**
	 * Launches (job L1), then starts the Agenda tab's content as MainActivity's tab does. (Robolectric's
	 * TabHost stand-in neither starts tab activities nor stops MainActivity's tab listener recursing.)
	 */
	static AgendaActivity agendaHub() {
		launch();
		return start(AgendaActivity.class, new Intent(RuntimeEnvironment.getApplication(), AgendaActivity.class));
	}

	/**
	 * Clears the queue of started intents first, so the returned name belongs to this click alone.
	 */
	static String clickedClass(AgendaActivity hub, View v) {
		shadowOf(hub).clearNextStartedActivities();
		v.performClick();
		Intent i = nextStarted(hub);
		// Returns null when the click started nothing, so an assertEquals against a class name
		// fails with a null instead of throwing.
		return i == null ? null : i.getComponent().getClassName();
	}

	/** A1: each hub panel opens its screen; the help toggle shows the panels' help. */
	@Test
	public void hubPanelsOpenTheirScreens() {
		AgendaActivity hub = agendaHub();
		PatchViewList conf = hub.findViewById(R.id.patchViewListConference);
		PatchViewList my = hub.findViewById(R.id.patchViewListMy);
		// Conference panel rows 0 to 2 open the glance grid, the session list and the by-room
		// view; my-program rows 0 and 1 open the month calendar and My Program.
		assertEquals(AgendaGlanceActivity.class.getName(), clickedClass(hub, conf.getItem(0)));
		assertEquals(AgendaSessionActivity.class.getName(), clickedClass(hub, conf.getItem(1)));
		assertEquals(AgendaLocationActivity.class.getName(), clickedClass(hub, conf.getItem(2)));
		assertEquals(AgendaCalendarMonthActivity.class.getName(), clickedClass(hub, my.getItem(0)));
		assertEquals(AgendaMyProgramActivity.class.getName(), clickedClass(hub, my.getItem(1)));
		assertEquals(SearchConferenceProgramActivity.class.getName(),
				clickedClass(hub, hub.findViewById(R.id.imageViewSearchConferenceProgram)));
		assertEquals(SearchMyProgramActivity.class.getName(),
				clickedClass(hub, hub.findViewById(R.id.imageViewSearchMyProgram)));
		// The help toggle is taken to be the last child of the title's right-hand layout, so
		// another view added after it would receive this click instead.
		android.view.ViewGroup right = hub.findViewById(R.id.linearLayoutTitleRight);
		right.getChildAt(right.getChildCount() - 1).performClick();
		// Running the main looper's pending work lets the help state change before it is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(((PatchView) hub.findViewById(R.id.patchViewMyProgram)).getHelpVisible());
		assertTrue(((PatchView) hub.findViewById(R.id.patchViewConferenceProgram)).getHelpVisible());
	}

	/**
	 * A2: the hub footer syncs the agenda: tables rewritten from the server, cache dropped, spinner
	 * stops; a session list left open shows the synced sessions when it comes back.
	 */
	@Test
	public void footerSyncsAgenda() throws Exception {
		AgendaActivity hub = agendaHub();
		// The app's database file is opened read-write so the data can be shaped before the sync.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				hub.getDatabasePath(ConfSqlAdapterBaseClass.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Keeps sessions 1 to 5 and adds a session with sid -2. The sync must bring back the
		// deleted rows from the server and leave the -2 row in place.
		db.execSQL("delete from Session where sid > 5");
		db.execSQL("insert into Session(sid, cid, title, starttime, endtime, room, stid) values(-2, 1, 'My own', 0, 1, '', -1)");
		db.close();
		ArrayList<Session> before = SessionCache.getAllSessions();
		// The count is 5 although six rows are stored, so the -2 row is not among getAllSessions'
		// results.
		assertEquals(5, before.size());

		PatchViewFooter footer = hub.findViewById(R.id.patchViewFooterConference);
		// The start toast and a running animation on the footer show the sync in progress;
		// waitUntil then polls for the success toast, by which time the animation is cleared.
		footer.performClick();
		assertEquals("Start to sync agenda with server", ShadowToast.getTextOfLatestToast());
		assertNotNull(footer.getAnimationView().getAnimation());
		waitUntil("sync", () -> "Success to sync agenda with server".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(footer.getAnimationView().getAnimation());
		// 22 sessions after the sync, against 5 before it.
		assertEquals(22, SessionCache.getAllSessions().size());
		assertEquals("the user's own session survives", "My own", DBCall.getSession(-2).title);

		// This session list is set up and left running before the second sync, to check that it
		// picks up the change when it comes back to the front.
		ActivityController<AgendaSessionActivity> c = Robolectric.buildActivity(AgendaSessionActivity.class).setup();
		// This server's data renames the first session; conf.api sends the next sync to it.
		ConfServer renamed = serverWith("Registration and Welcome", "Registration Desk");
		renamed.start();
		try {
			System.setProperty("conf.api", renamed.getBaseUrl());
			// Without the reset, the first sync's success toast is still the latest one, and
			// waitUntil would pass at once.
			ShadowToast.reset();
			footer.performClick();
			waitUntil("sync", () -> "Success to sync agenda with server".equals(ShadowToast.getTextOfLatestToast()));
			// Taking the list through pause, stop, restart, start and resume makes it show the
			// synced data again, so row 0 carries the new title.
			c.pause().stop().restart().start().resume();
			assertEquals("Registration Desk", text(row(c.get().findViewById(R.id.listView), 0), R.id.textViewTitle));
		} finally {
			// Stopping in finally frees the server even when an assertion fails.
			renamed.stop();
		}
	}

	/** A2's store: replaceAll puts each row in place of the stored one with the same key. */
	@Test
	public void replaceAllReplacesTheRowWithTheSameKey() {
		launch();
		Session session = DBCall.getSession(1);
		session.title = "Renamed";
		ArrayList<Session> sessions = new ArrayList<Session>();
		sessions.add(session);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath(ConfSqlAdapterBaseClass.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// replaceAll reports true; reading session 1 back shows that its stored row now has the
		// new title.
		assertTrue(DBOperate.replaceAll(db, "Session", sessions));
		db.close();
		assertEquals("Renamed", DBCall.getSession(1).title);
	}

	/** Starts the screen that the hub's conference panel row opens. */
	static <T extends android.app.Activity> T openFromHub(int row, Class<T> cls) {
		AgendaActivity hub = agendaHub();
		PatchViewList conf = hub.findViewById(R.id.patchViewListConference);
		// Clearing first makes nextStarted return this row's Intent, and start then runs it as a
		// screen of class cls.
		shadowOf(hub).clearNextStartedActivities();
		conf.getItem(row).performClick();
		return start(cls, nextStarted(hub));
	}

	/**
	 * Builds the row straight from the adapter with no recycled view, so no layout pass is needed.
	 * The view is not attached to the list, so performClick on it runs only the row's own click
	 * listener.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Throws ClassCastException when id is not a TextView, and NullPointerException when v has no
	 * view with that id.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A5: sessions in start order, concurrent ones under a group header, with fields and items; taps open them. */
	@Test
	public void sessionListShowsGroupsFieldsAndItems() {
		AgendaSessionActivity a = openFromHub(1, AgendaSessionActivity.class);
		ListView list = a.findViewById(R.id.listView);
		// day 0: 1, 2, then 3/4/5 at 10:30 as "Concurrent Session 1" followed by the three sessions
		assertEquals("Registration and Welcome", text(row(list, 0), R.id.textViewTitle));
		assertEquals("Opening Keynote", text(row(list, 1), R.id.textViewTitle));
		View group = row(list, 2);
		assertEquals("Concurrent Session 1", text(group, R.id.textViewTitle));
		// The group row's adapter item is a SessionGroup holding the three concurrent sessions.
		assertEquals(3, ((SessionGroup) list.getAdapter().getItem(2)).sessions.size());
		View s3 = row(list, 3);
		assertEquals("Paper Session 1-1", text(s3, R.id.textViewTitle));
		assertEquals("Room 101", text(s3, R.id.textViewRoom));
		// template field (Chair) and the item table of session 3
		LinearLayoutForListView fields = s3.findViewById(R.id.listViewSessionTemplateContent);
		LinearLayoutForListView items = s3.findViewById(R.id.listViewItems);
		assertTrue(allText(fields), allText(fields).contains("Dara Novak"));
		assertTrue(allText(items), allText(items).contains("WiFi Fingerprinting at Scale"));

		shadowOf(a).clearNextStartedActivities();
		s3.performClick();
		Intent i = nextStarted(a);
		assertEquals(ASessionActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(3L, i.getLongExtra("sid", 0));
		// Read before the click, so the item's iid can be compared with the one the Intent
		// carries.
		Item item = (Item) items.getAdpater().getItem(1);
		clickRow(items, 1);
		i = nextStarted(a);
		assertEquals(3L, i.getLongExtra("sid", 0));
		// A tapped item opens the same detail screen with both the session's sid and the item's
		// iid.
		assertEquals(item.iid, i.getIntExtra("iid", -1));
	}

	/** Taps row pos of a LinearLayoutForListView (its children also hold dividers). */
	static void clickRow(LinearLayoutForListView l, int pos) {
		for (int k = 0; k < l.getChildCount(); k++) {
			// Rows carry their position as a tag under the R.id.LinearLayoutForListView key.
			// Dividers don't, so matching on the tag skips them, and Integer.valueOf(pos).equals
			// returns false on a null tag without throwing.
			if (Integer.valueOf(pos).equals(l.getChildAt(k).getTag(R.id.LinearLayoutForListView))) {
				l.getChildAt(k).performClick();
				return;
			}
		}
		// No tagged row with that position means pos is out of range.
		throw new AssertionError("no row " + pos);
	}

	/**
	 * Walks the tree depth first and joins each TextView's text, each followed by "|". For a
	 * layout holding texts A and B it returns "A|B|"; a view that is neither gives "". Callers
	 * split on "|" or use startsWith and endsWith, so the trailing separator matters.
	 */
	static String allText(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString() + "|";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				b.append(allText(((ViewGroup) v).getChildAt(k)));
			}
		}
		return b.toString();
	}

	/** A3: the title's filter opens the room dialog; unselect all, pick one room, OK: the list reloads with that room only. */
	@Test
	public void roomFilterNarrowsTheList() {
		AgendaSessionActivity a = openFromHub(1, AgendaSessionActivity.class);
		ViewGroup left = a.findViewById(R.id.linearLayoutTitleLeft);
		// The filter button is the last child of the title's left-hand layout.
		left.getChildAt(left.getChildCount() - 1).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof RoomFilterDialog && d.isShowing());
		// After unselect all, ticking only Room 101's check image leaves exactly that room
		// selected. Children without a textViewMain are skipped.
		d.findViewById(R.id.buttonUnselectAll).performClick();
		LinearLayoutForListView rooms = d.findViewById(R.id.listViewMain);
		for (int k = 0; k < rooms.getChildCount(); k++) {
			View r = rooms.getChildAt(k);
			TextView name = r.findViewById(R.id.textViewMain);
			if (name != null && "Room 101".equals(name.getText().toString())) {
				r.findViewById(R.id.imageViewMain).performClick();
			}
		}
		d.findViewById(R.id.buttonOk).performClick();
		assertFalse(d.isShowing());
		// The selection is held in SessionCache, where another screen reads it too (see
		// viewReloadsOnResumeOnlyWhenRoomsChanged).
		assertEquals(java.util.Arrays.asList("Room 101"), SessionCache.getSelectedSessionRooms());
		ListView list = a.findViewById(R.id.listView);
		// Three rows, all in Room 101, with no date or group rows among them.
		assertEquals(3, list.getAdapter().getCount());
		for (int k = 0; k < 3; k++) {
			assertEquals("Room 101", text(row(list, k), R.id.textViewRoom));
		}
		// Row 1 is the room's session on the second day.
		assertEquals("Paper Session 2-1", text(row(list, 1), R.id.textViewTitle));
	}

	/** A4: glance grid: a column per day and room, half-hour rows, one box per session, scrolling kept in step, tap opens. */
	@Test
	public void glanceGridShowsSessionsByDayAndRoom() {
		AgendaGlanceActivity a = openFromHub(0, AgendaGlanceActivity.class);
		ViewGroup content = a.findViewById(R.id.relativeLayoutContent);
		// The grid's content is polled until it has children, because it is not there yet when the
		// screen starts.
		waitUntil("glance grid", () -> content.getChildCount() > 0);
		ViewGroup dayRoom = a.findViewById(R.id.relativeLayoutDayRoom);
		ViewGroup time = a.findViewById(R.id.relativeLayoutTime);
		String header = allText(dayRoom);
		// day 0 and 1 use all 8 rooms, day 2 four: 20 room columns
		assertEquals(20, header.split("\\|").length - 3);
		String times = allText(time);
		// Half-hour labels run from 8:30 through 17:30.
		assertTrue(times, times.startsWith("8:30|9:00|") && times.endsWith("17:00|17:30|"));
		View box = null;
		int boxes = 0;
		for (int k = 0; k < content.getChildCount(); k++) {
			// Session boxes are told apart from the grid's other children by their Session tag.
			Object tag = content.getChildAt(k).getTag();
			if (tag instanceof Session) {
				boxes++;
				if (((Session) tag).sid == 12) {
					box = content.getChildAt(k);
				}
			}
		}
		assertEquals(22, boxes);

		// Pending main-looper work runs before scrolling, so the scroll links are in place.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		CustomScrollView scroll = a.findViewById(R.id.scrollViewContent);
		// Scrolling the content must move the day and room header sideways and the time column up
		// and down by the same amounts.
		scroll.scrollTo(200, 300);
		assertEquals(200, ((View) a.findViewById(R.id.horizontalScrollViewDayRoom)).getScrollX());
		assertEquals(300, ((View) a.findViewById(R.id.scrollViewTime)).getScrollY());

		shadowOf(a).clearNextStartedActivities();
		box.performClick();
		assertEquals(12L, nextStarted(a).getLongExtra("sid", 0));
	}

	/**
	 * A6: browse by room with the arrows; the room's sessions show their subscribe boxes. Showing a
	 * subscribed session changes nothing; only a tap on a box starts subscribing.
	 */
	@Test
	public void browseByRoomShowsSessionsWithSubscribeBoxes() {
		AgendaLocationActivity a = openFromHub(2, AgendaLocationActivity.class);
		// The first room shown is Auditorium A, which has no left arrow.
		assertEquals("Auditorium A", text(a.getWindow().getDecorView(), R.id.textViewRoom));
		// Session 11 is subscribed after the screen opened; the right arrow's reload must then
		// show it ticked.
		assertTrue(DBCall.subscribe(11, -1, "t", 1000L));
		assertEquals(View.GONE, a.findViewById(R.id.imageViewArrowLeft).getVisibility());
		a.findViewById(R.id.imageViewArrowRight).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Room 101", text(a.getWindow().getDecorView(), R.id.textViewRoom));
		assertEquals("Main Hall", text(a.getWindow().getDecorView(), R.id.textViewBuilding));
		ListView list = a.findViewById(R.id.listView);
		// a date header before each of the room's three sessions (3, 11, 19 on days 0, 1, 2)
		assertEquals(6, list.getAdapter().getCount());
		View s11 = row(list, 3);
		assertEquals("Paper Session 2-1", text(s11, R.id.textViewTitle));
		MyCheckBox box11 = s11.findViewById(R.id.imageViewCheck);
		// The box takes the stored state without acting on it: no dialog appears and there is
		// still one subscription.
		assertTrue(box11.isChecked());
		assertNull("showing the list opened a dialog", ShadowDialog.getLatestDialog());
		assertEquals(1, DBCall.getUserSubscribesAll().size());

		MyCheckBox box3 = row(list, 1).findViewById(R.id.imageViewCheck);
		assertFalse(box3.isChecked());
		// Ticking an unsubscribed box opens the alert-time dialog.
		box3.performClick();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert instanceof SelectAlertTimeDialog);
		// cancelling puts the box back without starting an unsubscribe
		alert.cancel();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(box3.isChecked());
		// The latest dialog is still the alert dialog, so cancelling opened nothing new.
		assertEquals(alert, ShadowDialog.getLatestDialog());

		shadowOf(a).clearNextStartedActivities();
		// Position 3 and id 3 run the list's item listener for session 11's row.
		list.performItemClick(s11, 3, 3);
		assertEquals(11L, nextStarted(a).getLongExtra("sid", 0));
	}

	/** A7: a session's detail (reached from the session list) and one of its items; map and floor-plan buttons. */
	@Test
	public void sessionAndItemDetail() {
		AgendaSessionActivity list = openFromHub(1, AgendaSessionActivity.class);
		ListView lv = list.findViewById(R.id.listView);
		shadowOf(list).clearNextStartedActivities();
		row(lv, 3).performClick();
		// Row 3, session 3, opens its detail screen.
		ASessionActivity a = start(ASessionActivity.class, nextStarted(list));
		View root = a.getWindow().getDecorView();
		Session s3 = SessionCache.getSession(3);
		assertEquals("Paper Session 1-1", text(root, R.id.textViewTitle));
		assertEquals("Room 101", text(root, R.id.textViewRoom));
		assertEquals("Main Hall", text(root, R.id.textViewBuilding));
		assertEquals(TimeTool.getLocalDateLongDate(s3.starttime), text(root, R.id.textViewStartTime));
		assertEquals(TimeTool.getLocalDateLongDate(s3.endtime), text(root, R.id.textViewEndTime));
		assertEquals("Paper Session 1-1 in Room 101.", text(root, R.id.textViewDescription));
		String fields = allText(a.findViewById(R.id.linearLayoutForListViewFields));
		assertTrue(fields, fields.contains("Dara Novak") && fields.contains("Indoor Positioning"));
		LinearLayoutForListView items = a.findViewById(R.id.linearLayoutForListViewItems);
		assertEquals(3, items.getAdpater().getCount());
		assertTrue(allText(items), allText(items).contains("Energy Efficient Scanning"));

		shadowOf(a).clearNextStartedActivities();
		a.findViewById(R.id.buttoViewOnMap).performClick();
		Intent map = nextStarted(a);
		assertEquals(GoogleMapActivity.class.getName(), map.getComponent().getClassName());
		// The map gets bid 1 and the floor plan gets pid 2 for session 3.
		assertEquals(1L, map.getLongExtra("bid", 0));
		a.findViewById(R.id.buttonViewOnFloorPlan).performClick();
		Intent plan = nextStarted(a);
		assertEquals(FloorPlanActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals(2L, plan.getLongExtra("pid", 0));

		// An item's detail reuses ASessionActivity: it shows the item's title, a bar naming its
		// session, a field holding "P00" followed by the iid, and the items section hidden.
		Item item = (Item) items.getAdpater().getItem(0);
		clickRow(items, 0);
		ASessionActivity b = start(ASessionActivity.class, nextStarted(a));
		View broot = b.getWindow().getDecorView();
		assertEquals(item.title, text(broot, R.id.textViewTitle));
		assertEquals("This item is in session: Paper Session 1-1", text(broot, R.id.textViewSessionBar));
		assertTrue(allText(b.findViewById(R.id.linearLayoutForListViewFields)).contains("P00" + item.iid));
		assertEquals(View.GONE, b.findViewById(R.id.linearLayoutItems).getVisibility());
	}

	/**
	 * Rule behind A3/A6: a view that comes back (e.g. from a session's detail) keeps what it showed
	 * while the room selection is unchanged, and reloads when another view changed the selection.
	 */
	@Test
	public void viewReloadsOnResumeOnlyWhenRoomsChanged() {
		launch();
		ActivityController<AgendaLocationActivity> c = Robolectric.buildActivity(AgendaLocationActivity.class).setup();
		View root = c.get().getWindow().getDecorView();
		c.get().findViewById(R.id.imageViewArrowRight).performClick();
		assertEquals("Room 101", text(root, R.id.textViewRoom));
		// Coming back with the selection unchanged keeps the room the arrow moved to, instead of
		// going back to the first room.
		c.pause().stop().restart().start().resume();
		assertEquals("Room 101", text(root, R.id.textViewRoom));

		// Changing the selection directly in SessionCache makes the next resume reload. The first
		// selected room then shows, and the right arrow stays visible because a second room
		// remains.
		SessionCache.setSelectedSessionRooms(new ArrayList<>(java.util.Arrays.asList("Room 201", "East Hall")));
		c.pause().stop().restart().start().resume();
		assertEquals("Room 201", text(root, R.id.textViewRoom));
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.imageViewArrowRight).getVisibility());
	}
}
