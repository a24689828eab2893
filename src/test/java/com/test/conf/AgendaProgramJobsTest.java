/*
 * Exercises the My Program side of the agenda: subscribing and unsubscribing sessions and items,
 * the My Program list, the day, week and month calendars, both searches and the form for an own
 * session. Tests set up subscriptions through DBCall.subscribe with an alert one minute ahead.
 * They reach screens through the hub (hub, fromHub, startNext, switchTitle), then assert on views,
 * on toasts and on the UserSubscribe table, read through a read-only SQLiteDatabase. Dialog steps
 * act on ShadowDialog's latest dialog and run the main looper after each button, so the result is
 * applied before the next assertion. The calendars keep the chosen date in the static
 * AgendaCalendarBaseActivity.SELECTED_DATE, which is reset before every test.
 */
package com.test.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.util.MonthDisplayHelper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.test.conf.activity.agenda.ASessionActivity;
import com.test.conf.activity.agenda.AddACustomizedSessionActivity;
import com.test.conf.activity.agenda.AddASessionActivity;
import com.test.conf.activity.agenda.AgendaActivity;
import com.test.conf.activity.agenda.AgendaCalendarBaseActivity;
import com.test.conf.activity.agenda.AgendaCalendarDayActivity;
import com.test.conf.activity.agenda.AgendaCalendarMonthActivity;
import com.test.conf.activity.agenda.AgendaCalendarWeekActivity;
import com.test.conf.activity.agenda.AgendaMyProgramActivity;
import com.test.conf.activity.agenda.SearchConferenceProgramActivity;
import com.test.conf.activity.agenda.SearchMyProgramActivity;
import com.test.conf.data.AccountManager;
import com.test.conf.data.MyDate;
import com.test.conf.data.SessionCache;
import com.test.conf.data.SessionOrItemStartTimeComparator;
import com.test.conf.db.ConfSqlAdapterBaseClass;
import com.test.conf.db.data.Item;
import com.test.conf.db.data.SessionOrItem;
import com.test.conf.dialog.AlertViewDialog;
import com.test.conf.dialog.SelectAlertTimeDialog;
import com.test.conf.view.CalendarView.CalendarView;
import com.test.conf.view.TitleButtonCenter;
import com.test.conf.view.patchview.PatchViewList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/** Jobs A8-A13: subscriptions, My Program, the calendars, the searches and adding a session. */
public class AgendaProgramJobsTest extends AppTestBase {

	/**
	 * SELECTED_DATE is static and would carry over from one test to the next. Each test starts
	 * from a fresh MyDate, which the calendar assertions treat as today.
	 */
	@Before
	public void resetSelectedDate() {
		AgendaCalendarBaseActivity.SELECTED_DATE = new MyDate();
	}

	/** A8: ticking a session's box asks the alert time and stores one row; unticking updates it. */
	@Test
	public void subscribeAndUnsubscribeSessionFromItsDetail() {
		launch();
		ASessionActivity a = session(11, -1);
		// Ticking the box opens the alert-time dialog; its OK stores one row.
		a.findViewById(R.id.checkBoxAdd).performClick();
		clickDialogButton(R.id.buttonOk);
		List<long[]> rows = subscribeRows(a);
		assertEquals(1, rows.size());
		// A row is {sid, iid, subscribe, alerttime}: iid -1 marks the session itself, subscribe 1
		// means subscribed, and the alert time defaults to the session's start.
		assertEquals(-1, rows.get(0)[1]);
		assertEquals(1, rows.get(0)[2]);
		assertEquals(startOf(a, 11), rows.get(0)[3]);
		assertEquals(View.VISIBLE, a.findViewById(R.id.textViewAlertTime).getVisibility());

		// Unticking asks for confirmation in a dialog whose OK button is btnOk. The row is kept
		// with subscribe 0 instead of being deleted.
		a.findViewById(R.id.checkBoxAdd).performClick();
		clickDialogButton(R.id.btnOk);
		rows = subscribeRows(a);
		assertEquals(1, rows.size());
		assertEquals(0, rows.get(0)[2]);
		assertFalse(((android.widget.CompoundButton) a.findViewById(R.id.checkBoxAdd)).isChecked());
	}

	/** A9: My Program lists the subscribed sessions and items under their dates; a box unsubscribes. */
	@Test
	public void myProgramListsSubscriptionsByDate() {
		launch();
		// Subscribed out of date order. The list groups them by date: a date row, session 11 and
		// item 2 of session 15, then a date row and session 19.
		subscribe(19, -1);
		subscribe(11, -1);
		subscribe(15, 2);
		AgendaMyProgramActivity a = fromHub(1, 1, AgendaMyProgramActivity.class);
		ListView list = a.findViewById(R.id.listView);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			// Rows that are not a SessionOrItem are the date headers.
			rows.add(o instanceof SessionOrItem ? ((SessionOrItem) o).getText() : "date");
		}
		assertEquals("[date, Paper Session 2-1, Privacy of Location Traces, date, Paper Session 3-1]", rows.toString());

		// unticking an item's box unsubscribes the item
		list.getAdapter().getView(2, null, list).findViewById(R.id.imageViewCheck).performClick();
		assertEquals(a.getString(R.string.an_item_unsubsribe_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, row(a, 15, 2)[2]);
	}

	/** A10: day and week grids show the subscribed sessions of the shown days; a cell opens it. */
	@Test
	public void dayAndWeekCalendarsShowSubscribedSessions() {
		launch();
		subscribe(11, -1);
		subscribe(12, -1);
		subscribe(19, -1);
		AgendaCalendarMonthActivity month = fromHub(1, 0, AgendaCalendarMonthActivity.class);
		// The title's first button switches to the day view.
		AgendaCalendarDayActivity day = switchTitle(month, 0, AgendaCalendarDayActivity.class);
		// In the conference's days, today holds no subscribed session, tomorrow holds 11 and 12,
		// and the day after holds 19. Three steps left from there reach yesterday, which shows 0,
		// and Today shows 0 again.
		day.findViewById(R.id.buttonConference).performClick();
		assertEquals("0", count(day));
		day.findViewById(R.id.imageViewRight).performClick();
		assertEquals("2", count(day));
		clickText(day, "Paper Session 2-1");
		Intent open = nextStarted(day);
		assertEquals(ASessionActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(11, open.getLongExtra("sid", 0));
		day.findViewById(R.id.imageViewRight).performClick();
		assertEquals("1", count(day));
		day.findViewById(R.id.imageViewLeft).performClick();
		day.findViewById(R.id.imageViewLeft).performClick();
		day.findViewById(R.id.imageViewLeft).performClick();
		assertEquals("0", count(day));
		day.findViewById(R.id.buttonToday).performClick();
		assertEquals("0", count(day));

		// One step right selects tomorrow before switching to the week view.
		day.findViewById(R.id.imageViewRight).performClick();
		AgendaCalendarWeekActivity week = switchTitle(day, 1, AgendaCalendarWeekActivity.class);
		assertEquals("opens at the first subscription, 10:30", 620, week.findViewById(R.id.scrollView).getScrollY());
		Calendar day1 = Calendar.getInstance();
		day1.add(Calendar.DAY_OF_MONTH, 1);
		// Sessions 11 and 12 fall tomorrow and 19 the day after. Both days are in the shown week
		// unless tomorrow is a Saturday; then the day after begins the next week. So the week
		// shows 3 or 2, and the next week shows 0 or 1.
		boolean day2SameWeek = day1.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY;
		assertEquals(day2SameWeek ? "3" : "2", count(week));
		clickText(week, "Paper Session 2-2");
		assertEquals(12, nextStarted(week).getLongExtra("sid", 0));
		week.findViewById(R.id.imageViewRight).performClick();
		assertEquals(day2SameWeek ? "0" : "1", count(week));

		// Setting the date to session 11's day and then switching to the day view checks that the
		// day grid, too, opens scrolled to the first subscription.
		AgendaCalendarBaseActivity.SELECTED_DATE = SessionCache.getSession(11).getStartDate();
		day = switchTitle(week, 0, AgendaCalendarDayActivity.class);
		assertEquals("opens at the first subscription, 10:30", 620, day.findViewById(R.id.scrollView).getScrollY());
	}

	/** A10: back on the day or week grid after a subscription changed elsewhere, the shown days reload. */
	@Test
	public void dayAndWeekCalendarsReloadOnResume() {
		launch();
		AgendaCalendarBaseActivity.SELECTED_DATE = SessionCache.getSession(11).getStartDate();
		// Built while session 11 is not subscribed, so it shows 0. Subscribing and then pausing
		// and resuming must reload it to 1.
		ActivityController<AgendaCalendarDayActivity> day = Robolectric.buildActivity(AgendaCalendarDayActivity.class).setup();
		assertEquals("0", count(day.get()));
		subscribe(11, -1);
		day.pause().resume();
		assertEquals("1", count(day.get()));

		ActivityController<AgendaCalendarWeekActivity> week = Robolectric.buildActivity(AgendaCalendarWeekActivity.class).setup();
		assertEquals("1", count(week.get()));
		// Unsubscribes through DBCall instead of the UI; the week must also reload on resume.
		assertTrue(DBCall.unsubscribe(11, -1, AccountManager.getToken()));
		week.pause().resume();
		assertEquals("0", count(week.get()));
	}

	/** A11: the month flags days that hold sessions and lists the tapped day's subscriptions. */
	@Test
	public void monthCalendarFlagsDaysAndListsTappedDay() {
		launch();
		subscribe(11, -1);
		AgendaCalendarMonthActivity a = fromHub(1, 0, AgendaCalendarMonthActivity.class);
		a.findViewById(R.id.buttonConference).performClick();
		CalendarView cv = a.findViewById(R.id.calendarView);
		// mFlagDays is private, so it is read by reflection. Its keys are compared with
		// day-of-month numbers.
		HashMap<Integer, Integer> flags = ReflectionHelpers.getField(cv, "mFlagDays");
		assertNotNull(flags);
		assertTrue(flags.toString(), flags.containsKey(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
		assertEquals("0", count(a));

		// Tomorrow may fall in the next month, for example after the 31st. In that case the right
		// arrow, which selects the 1st, reaches the same day.
		Calendar day1 = Calendar.getInstance();
		day1.add(Calendar.DAY_OF_MONTH, 1);
		if (day1.get(Calendar.MONTH) == cv.getMonth()) {
			tapDay(cv, day1.get(Calendar.DAY_OF_MONTH));
		} else {
			a.findViewById(R.id.imageViewRight).performClick(); // next month selects its 1st
		}
		ListView list = a.findViewById(R.id.listView);
		// Only session 11 is subscribed, so the tapped day lists one row.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1", count(a));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Paper Session 2-1", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
		list.performItemClick(row, 0, 0);
		assertEquals(11, nextStarted(a).getLongExtra("sid", 0));
	}

	/** A12: both searches need 2+ characters; my program finds only what is subscribed now. */
	@Test
	public void searchProgramAndMyProgram() {
		launch();
		AgendaActivity hub = hub();
		hub.findViewById(R.id.imageViewSearchConferenceProgram).performClick();
		SearchConferenceProgramActivity all = startNext(hub, SearchConferenceProgramActivity.class);
		assertEquals("Please enter more than 1 character(s).", search(all, "W"));
		// Enter is sent as a down and an up event. The toast count rising by exactly one shows
		// that the pair runs a single search.
		int shown = ShadowToast.shownToastCount();
		EditText box = all.findViewById(R.id.editTextSearch);
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(shown + 1, ShadowToast.shownToastCount()); // Enter searches once
		search(all, "Fingerprinting");
		ListView list = all.findViewById(R.id.listView);
		waitUntil("results", () -> list.getAdapter().getCount() > 0);
		// Sessions are keyed by sid and items by sid-iid, so these are item 1 of sessions 3, 12
		// and 21.
		assertEquals("[3-1, 12-1, 21-1]", hits(list));

		// Item 3-1 stays subscribed while item 12-1 is subscribed and then unsubscribed, so a My
		// Program search must find only 3-1.
		subscribe(3, 1);
		subscribe(12, 1);
		assertTrue(DBCall.unsubscribe(12, 1, AccountManager.getToken()));
		hub.findViewById(R.id.imageViewSearchMyProgram).performClick();
		SearchMyProgramActivity my = startNext(hub, SearchMyProgramActivity.class);
		search(my, "Fingerprinting");
		ListView myList = my.findViewById(R.id.listView);
		waitUntil("my results", () -> myList.getAdapter().getCount() > 0);
		assertEquals("[3-1]", hits(myList));
		assertEquals("hits without a start time sort as equal", 0, new SessionOrItemStartTimeComparator().compare(new Item(), new Item()));
	}

	/** A13: the calendars' "+" opens Add a Session; the own-session form saves, subscribes and shows it. */
	@Test
	public void addCustomizedSessionFromCalendarPlus() {
		launch();
		AgendaActivity hub = hub();
		AgendaCalendarMonthActivity month = fromHub(hub, 1, 0, AgendaCalendarMonthActivity.class);
		// The "+" is located by the resource its drawable was created from.
		clickTitleImage(month, R.drawable.navi_add);
		AddASessionActivity add = startNext(month, AddASessionActivity.class);
		add.findViewById(R.id.linearLayoutAddCustomizedSession).performClick();
		AddACustomizedSessionActivity form = startNext(add, AddACustomizedSessionActivity.class);
		((EditText) form.findViewById(R.id.editTextTitle)).setText("Team dinner");
		((EditText) form.findViewById(R.id.editTextRoom)).setText("Room E11");
		// Focusing the start field opens the time picker; 19:00 is set there and confirmed.
		form.findViewById(R.id.editTextStart).requestFocus();
		SelectAlertTimeDialog picker = (SelectAlertTimeDialog) ShadowDialog.getLatestDialog();
		((TimePicker) picker.findViewById(R.id.timePicker)).setHour(19);
		((TimePicker) picker.findViewById(R.id.timePicker)).setMinute(0);
		clickDialogButton(R.id.buttonOk);
		form.findViewById(R.id.buttonAdd).performClick();
		assertEquals("Session added to My Program", ShadowToast.getTextOfLatestToast());

		Intent open = nextStarted(form);
		long sid = open.getLongExtra("sid", 0);
		// An own session is stored with a negative sid.
		assertTrue(sid < 0);
		ASessionActivity detail = start(ASessionActivity.class, open);
		assertEquals("Team dinner", ((TextView) detail.findViewById(R.id.textViewTitle)).getText().toString());
		List<long[]> rows = subscribeRows(detail);
		assertEquals(1, rows.size());
		// Its single subscription row is for the new sid, with the alert at the session's start.
		assertEquals(sid, rows.get(0)[0]);
		assertEquals(startOf(detail, sid), rows.get(0)[3]);

		AgendaMyProgramActivity my = fromHub(hub, 1, 1, AgendaMyProgramActivity.class);
		assertNotNull(findText(my.getWindow().getDecorView(), "Team dinner"));
		AgendaCalendarDayActivity day = switchTitle(my, 0, AgendaCalendarDayActivity.class);
		// The own session also shows after one step right in the day view.
		day.findViewById(R.id.imageViewRight).performClick();
		assertNotNull(findText(day.getWindow().getDecorView(), "Team dinner"));
	}

	/**
	 * A8 rules: an item can't be added while its session is; adding a session over added items
	 * asks, then replaces them; the alert time must lie between now and the session's end.
	 */
	@Test
	public void subscriptionRules() {
		launch();
		subscribe(11, -1);
		// Opens item 1 of session 11, whose session is already subscribed. Ticking shows an info
		// dialog, the box stays clear and no row is written.
		ASessionActivity item = session(11, 1);
		item.findViewById(R.id.checkBoxAdd).performClick();
		AlertViewDialog info = (AlertViewDialog) ShadowDialog.getLatestDialog();
		assertEquals(item.getString(R.string.a_session_its_session_already_subsribe_msg),
				((TextView) info.findViewById(R.id.dialog_message)).getText().toString());
		assertFalse(((android.widget.CompoundButton) item.findViewById(R.id.checkBoxAdd)).isChecked());
		assertNull(row(item, 11, 1));

		// With item 2 of session 12 subscribed, ticking the session asks first; OK then opens the
		// alert-time picker.
		subscribe(12, 2);
		ASessionActivity session = session(12, -1);
		session.findViewById(R.id.checkBoxAdd).performClick();
		AlertViewDialog ask = (AlertViewDialog) ShadowDialog.getLatestDialog();
		assertEquals(session.getString(R.string.a_session_alertview_subsribe_session_with_item_msg),
				((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
		clickDialogButton(R.id.btnOk);
		SelectAlertTimeDialog picker = (SelectAlertTimeDialog) ShadowDialog.getLatestDialog();
		((TimePicker) picker.findViewById(R.id.timePicker)).setHour(12);
		((TimePicker) picker.findViewById(R.id.timePicker)).setMinute(30);
		clickDialogButton(R.id.buttonOk);
		// 12:30 on the picker's date is refused as later than the session; the picker stays open.
		assertEquals(session.getString(R.string.dialog_slect_alert_time_after_session), ShadowToast.getTextOfLatestToast());
		assertTrue(picker.isShowing());
		DatePicker date = picker.findViewById(R.id.datePicker);
		// A date in 2001 is refused as before now.
		date.updateDate(2001, 0, 1);
		clickDialogButton(R.id.buttonOk);
		assertEquals(session.getString(R.string.dialog_slect_alert_time_before_now), ShadowToast.getTextOfLatestToast());
		// After both refusals nothing has changed: the item row is still subscribed and there is
		// no session row.
		assertEquals(1, row(session, 12, 2)[2]);
		assertNull(row(session, 12, -1));
		Calendar day1 = Calendar.getInstance();
		day1.add(Calendar.DAY_OF_MONTH, 1);
		date.updateDate(day1.get(Calendar.YEAR), day1.get(Calendar.MONTH), day1.get(Calendar.DAY_OF_MONTH));
		((TimePicker) picker.findViewById(R.id.timePicker)).setHour(11);
		clickDialogButton(R.id.buttonOk);
		// Accepting replaces the item: its row drops to 0 and the session row appears with 1.
		assertEquals(0, row(session, 12, 2)[2]);
		assertEquals(1, row(session, 12, -1)[2]);
	}

	/** A13 refusals: the own-session form needs a title and an end after the start. */
	@Test
	public void customizedSessionFormRefusesBadInput() {
		launch();
		AddACustomizedSessionActivity form = Robolectric.buildActivity(AddACustomizedSessionActivity.class).setup().get();
		// The start is set to 19:00 with the title left empty, so Add is refused for the missing
		// title.
		form.findViewById(R.id.editTextStart).requestFocus();
		((TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.timePicker)).setHour(19);
		clickDialogButton(R.id.buttonOk);
		form.findViewById(R.id.buttonAdd).performClick();
		assertEquals(form.getString(R.string.add_a_customized_title_need), ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.editTextTitle)).setText("Walk");
		// An end at 18:00, before the 19:00 start, is refused, and no subscription row is written.
		form.findViewById(R.id.editTextEnd).requestFocus();
		((TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.timePicker)).setHour(18);
		clickDialogButton(R.id.buttonOk);
		form.findViewById(R.id.buttonAdd).performClick();
		assertEquals(form.getString(R.string.add_a_customized_end_invalid), ShadowToast.getTextOfLatestToast());
		assertTrue(subscribeRows(form).isEmpty());
	}

	// --- helpers ---

	static AgendaActivity hub() {
		// Builds a fresh hub on its own, without launch, so callers run launch first.
		return Robolectric.buildActivity(AgendaActivity.class).setup().get();
	}

	static <T extends Activity> T fromHub(int list, int position, Class<T> cls) {
		// Each call builds a new hub.
		return fromHub(hub(), list, position, cls);
	}

	/** Clicks row position of the hub's conference (0) or my-program (1) panel and starts it. */
	static <T extends Activity> T fromHub(AgendaActivity hub, int list, int position, Class<T> cls) {
		// list 0 picks the conference panel; any other value picks the my-program panel.
		PatchViewList panel = hub.findViewById(list == 0 ? R.id.patchViewListConference : R.id.patchViewListMy);
		panel.getItem(position).performClick();
		return startNext(hub, cls);
	}

	/** Starts the activity that from asked for last, which must be a cls. */
	static <T extends Activity> T startNext(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the Intent from the queue. If nothing was started it
		// returns null, and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	static <T extends Activity> T switchTitle(Activity from, int position, Class<T> cls) {
		// The first TitleButtonCenter in the window holds the view switches; in these tests child
		// 0 is the day view and child 1 the week view.
		TitleButtonCenter title = find(from.getWindow().getDecorView(), TitleButtonCenter.class);
		title.getChildAt(position).performClick();
		return startNext(from, cls);
	}

	static void clickTitleImage(Activity a, int drawable) {
		for (ImageView v : findAll(a.getWindow().getDecorView(), ImageView.class)) {
			// Matches on the resource id Robolectric records for the drawable; ImageViews without
			// a drawable are skipped.
			if (v.getDrawable() != null && shadowOf(v.getDrawable()).getCreatedFromResId() == drawable) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no title image");
	}

	static ASessionActivity session(long sid, int iid) {
		// iid is added only when it is 0 or more, so -1 opens the session itself.
		Intent intent = new Intent(App.CONTEXT, ASessionActivity.class).putExtra("sid", sid);
		if (iid >= 0) {
			intent.putExtra("iid", iid);
		}
		return start(ASessionActivity.class, intent);
	}

	static void subscribe(long sid, int iid) {
		// The alert is one minute ahead, so it lies after now; the call must report success.
		assertTrue(DBCall.subscribe(sid, iid, AccountManager.getToken(), System.currentTimeMillis() + 60000));
	}

	static void clickDialogButton(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		// Running the main looper applies the dialog's result before the caller's next assertion.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static String count(Activity a) {
		return ((TextView) a.findViewById(R.id.textViewCount)).getText().toString();
	}

	static String search(Activity a, String words) {
		((EditText) a.findViewById(R.id.editTextSearch)).setText(words);
		a.findViewById(R.id.imageViewSearch).performClick();
		// Returns the latest toast: the refusal for too-short text, or an earlier toast if this
		// search showed none.
		return ShadowToast.getTextOfLatestToast();
	}

	static String hits(ListView list) {
		List<String> keys = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof SessionOrItem) {
				SessionOrItem s = (SessionOrItem) o;
				// A session is keyed by its sid alone and an item by sid-iid, for example "3-1".
				keys.add(s.getSid() + (s.isSession() ? "" : "-" + s.getIid()));
			}
		}
		return keys.toString();
	}

	/** Taps the calendar cell of the given day of the shown month. */
	static void tapDay(CalendarView cv, int day) {
		// MonthDisplayHelper gives the day's row and column in a 6x7 grid, and the touch lands at
		// the centre of that cell. On a 700x600 view, column 2 and row 1 give x = 2.5 * 100 = 250
		// and y = 1.5 * 100 = 150.
		MonthDisplayHelper h = new MonthDisplayHelper(cv.getYear(), cv.getMonth());
		float x = (h.getColumnOf(day) + 0.5f) * cv.getWidth() / 7f;
		float y = (h.getRowOf(day) + 0.5f) * cv.getHeight() / 6f;
		long t = SystemClock.uptimeMillis();
		// A down and an up 10 ms later at the same point make a tap.
		cv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		cv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Rows of UserSubscribe as {sid, iid, subscribe, alerttime}. */
	static List<long[]> subscribeRows(Activity a) {
		List<long[]> rows = new ArrayList<long[]>();
		SQLiteDatabase db = open(a);
		// The column order fixes the layout of each long[] that the callers index.
		Cursor c = db.rawQuery("select sid, iid, subscribe, alerttime from UserSubscribe", null);
		while (c.moveToNext()) {
			rows.add(new long[] {c.getLong(0), c.getLong(1), c.getLong(2), c.getLong(3)});
		}
		c.close();
		db.close();
		return rows;
	}

	/**
	 * Returns null when no row has that sid and iid.
	 */
	static long[] row(Activity a, long sid, int iid) {
		for (long[] r : subscribeRows(a)) {
			if (r[0] == sid && r[1] == iid) {
				return r;
			}
		}
		return null;
	}

	static long startOf(Activity a, long sid) {
		SQLiteDatabase db = open(a);
		Cursor c = db.rawQuery("select starttime from Session where sid=?", new String[] {String.valueOf(sid)});
		// Fails when the session is not stored.
		assertTrue(c.moveToFirst());
		long t = c.getLong(0);
		c.close();
		db.close();
		return t;
	}

	static SQLiteDatabase open(Activity a) {
		// Read-only; each caller closes the database after its query.
		return SQLiteDatabase.openDatabase(a.getDatabasePath(ConfSqlAdapterBaseClass.DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
	}

	/** Clicks the view showing text, or the nearest parent that takes clicks. */
	static void clickText(Activity a, String text) {
		View v = findText(a.getWindow().getDecorView(), text);
		// Climbs parents until one has a click listener. If no ancestor takes clicks, the walk
		// fails at the top of the tree.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	static View findText(View root, String text) {
		// Returns the first match in depth-first order; the text must match exactly.
		for (TextView v : findAll(root, TextView.class)) {
			if (text.equals(v.getText().toString())) {
				return v;
			}
		}
		throw new AssertionError("no view shows " + text);
	}

	static <T extends View> T find(View root, Class<T> cls) {
		List<T> all = findAll(root, cls);
		// Returns null when the tree holds no view of that class.
		return all.isEmpty() ? null : all.get(0);
	}

	/**
	 * The root comes before its children, and children are visited in order, so the list is in
	 * depth-first order.
	 */
	static <T extends View> List<T> findAll(View root, Class<T> cls) {
		List<T> out = new ArrayList<T>();
		if (cls.isInstance(root)) {
			out.add(cls.cast(root));
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				out.addAll(findAll(g.getChildAt(i), cls));
			}
		}
		return out;
	}
}
