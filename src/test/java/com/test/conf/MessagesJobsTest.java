/*
 * Drives the Messages and More screens under Robolectric and checks what they show and which
 * screens or links they open. Each test first brings the app up with launch or launchMain. It then
 * either selects a tab of MainActivity through tab or starts a screen straight from an Intent.
 * Lists filled from the server are awaited with waitUntil. Setting the conf.api system property
 * redirects the app's requests, as the failure test shows by pointing it at a closed server.
 * NotificationCountBean.GLOBAL_COUNT is static state that two tests set before the screen that
 * reads it opens.
 */
package com.test.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.test.conf.activity.MainActivity;
import com.test.conf.activity.message.FeedbackActivity;
import com.test.conf.activity.message.MessagesActivity;
import com.test.conf.activity.message.NewsActivity;
import com.test.conf.activity.message.NewsDetailActivity;
import com.test.conf.activity.message.NotificationDetailActivity;
import com.test.conf.activity.message.NotificationsActivity;
import com.test.conf.activity.more.MoreActivity;
import com.test.conf.activity.more.SettingActivity;
import com.test.conf.api.all.NotificationCountBean;
import com.test.conf.db.DBTableSetting;
import com.test.conf.stub.ConfServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


public class MessagesJobsTest extends AppTestBase {

	/**
	 * Casts without a check, so v must be a TextView or a subclass such as Button; any other view
	 * throws ClassCastException.
	 */
	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/**
	 * Switches the tab host to index i and runs the main looper's queued work, so the tab's
	 * activity has started before getCurrentActivity reads it. messagesHub uses index 3 for
	 * Messages and the More tests use 4.
	 */
	static Activity tab(MainActivity main, int i) {
		main.getTabHost().setCurrentTab(i);
		shadowOf(Looper.getMainLooper()).idle();
		return main.getCurrentActivity();
	}

	/**
	 * Counts data rows only. The list wraps its adapter with header and footer views, so the
	 * list's own adapter would also count the load-more footer, while the wrapped adapter does
	 * not. Example: 20 news items plus the footer give 20 here.
	 */
	static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * Builds the view for the first data row, which sits at position getHeaderViewsCount in the
	 * wrapped list, and reads its title text. In these tests that row is item 26.
	 */
	static String firstTitle(ListView list) {
		return text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.textViewTitle));
	}

	/** Drops the activity requests made so far (the launch's request for MainActivity). */
	static void drainStarted(Activity a) {
		// The body is empty because getNextStartedActivity removes the request it returns. Looping
		// until null empties the queue, so a later read sees only what a later click starts.
		while (shadowOf(a).getNextStartedActivity() != null) {
		}
	}

	/** M1: News and Notifications rows (with the unread badge), social media rows with icons and urls, help. */
	@Test
	public void messagesHub() {
		MainActivity main = launchMain();
		// Set before the Messages tab is first shown, so the hub's badge reads 2.
		NotificationCountBean.GLOBAL_COUNT = 2;
		MessagesActivity hub = (MessagesActivity) tab(main, 3);
		drainStarted(hub);
		// The list patch view's first child holds the rows; child 1 is the Notifications row, the
		// one that carries the unread badge.
		ViewGroup messages = (ViewGroup) ((ViewGroup) hub.findViewById(R.id.patchViewListMessage)).getChildAt(0);
		assertEquals("2", text(messages.getChildAt(1).findViewById(R.id.textViewCount)));
		ViewGroup social = (ViewGroup) ((ViewGroup) hub.findViewById(R.id.patchViewListSocialMedia)).getChildAt(0);
		assertEquals(3, social.getChildCount());
		View blog = social.getChildAt(0);
		assertEquals("Conference blog", text(blog.findViewById(R.id.textViewMain)));
		ImageView icon = blog.findViewById(R.id.imageViewMain);
		// The icon arrives in the background, so the test polls until the ImageView's drawable is
		// a BitmapDrawable.
		waitUntil("social media icon", () -> icon.getDrawable() instanceof BitmapDrawable);

		// A social row opens its URL with ACTION_VIEW rather than a screen of the app.
		blog.performClick();
		Intent view = shadowOf(hub).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://blog.conf.example/", view.getDataString());
		messages.getChildAt(1).performClick();
		assertEquals(NotificationsActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

		// The help panel starts hidden and is shown by the first button in the title bar's right
		// area. The looper is idled so that change lands before the check.
		View help = hub.findViewById(R.id.patchViewMessages).findViewById(R.id.linearLayoutHelp);
		assertEquals(View.GONE, help.getVisibility());
		((ViewGroup) hub.findViewById(R.id.linearLayoutTitleRight)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, help.getVisibility());
	}

	/** M2: page 1 from the server, "more" appends page 2 and stops at the short page. */
	@Test
	public void newsListPages() {
		launch();
		NewsActivity news = start(NewsActivity.class, new Intent());
		ListView list = news.findViewById(R.id.listView);
		// The footer with the more button is added once page 1 has arrived, so its presence marks
		// the end of the first load.
		waitUntil("page 1", () -> list.getFooterViewsCount() > 0);
		assertEquals(20, rows(list));
		list.findViewById(R.id.buttonMore).performClick();
		// Page 2 adds 6 rows to the first 20, giving 26. Because that page is shorter than the
		// first, the footer is removed, which the next assert checks.
		waitUntil("page 2", () -> rows(list) == 26);
		assertEquals(0, list.getFooterViewsCount());

		// Clicks the first data row by position, past any header. Its intent carries nid 26 as a
		// long extra; -1 comes back only if the extra is missing.
		list.performItemClick(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), list.getHeaderViewsCount(), 0);
		assertEquals(26L, shadowOf(news).getNextStartedActivity().getLongExtra("nid", -1));
	}

	/** M3: the stored news item, still shown when the server's copy arrives. */
	@Test
	public void newsDetail() throws Exception {
		launch();
		// Item 24 is already stored locally, so its title is on screen straight after start,
		// before any server reply.
		NewsDetailActivity detail = start(NewsDetailActivity.class, new Intent().putExtra("nid", 24L));
		assertEquals("Conference news 24: Map Matching Indoors", text(detail.findViewById(R.id.textViewTitle)));
		// Gives the background request time to return, then runs what it posted. The second check
		// therefore sees the screen after the server's copy was applied.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Conference news 24: Map Matching Indoors", text(detail.findViewById(R.id.textViewTitle)));
		assertTrue(text(detail.findViewById(R.id.textViewContent)).startsWith("News item 24 about Map Matching Indoors."));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.imageViewMain).getVisibility());
	}

	/** M4, M5: opening Notifications clears the unread count; paged like news; a row opens its detail. */
	@Test
	public void notificationsListAndDetail() {
		launch();
		// Set to 3 so the assert just after start shows that opening NotificationsActivity reset
		// it to 0.
		NotificationCountBean.GLOBAL_COUNT = 3;
		NotificationsActivity notifications = start(NotificationsActivity.class, new Intent());
		assertEquals(0, NotificationCountBean.getGlobalCount());
		ListView list = notifications.findViewById(R.id.listView);
		waitUntil("page 1", () -> list.getFooterViewsCount() > 0);
		list.findViewById(R.id.buttonMore).performClick();
		waitUntil("page 2", () -> rows(list) == 26);
		assertEquals(0, list.getFooterViewsCount());

		// Drops the earlier start requests, so the intent read next is the one from the row click.
		drainStarted(notifications);
		list.performItemClick(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), list.getHeaderViewsCount(), 0);
		// The row click's own intent starts the detail screen, so its extras decide which notice
		// is shown; the first row is notice 26.
		NotificationDetailActivity detail = start(NotificationDetailActivity.class, shadowOf(notifications).getNextStartedActivity());
		assertEquals("Notice 26", text(detail.findViewById(R.id.textViewTitle)));
		assertEquals("Notice 26: Shuttle bus leaves at 17:30.", text(detail.findViewById(R.id.textViewContent)));
	}

	/** M6: FeedbackActivity, started directly, lists the contacts above the form. */
	@Test
	public void feedbackContactsAndForm() {
		launch();
		// Started with an empty Intent, the screen still builds its contact list; the first row is
		// the email contact.
		FeedbackActivity feedback = start(FeedbackActivity.class, new Intent());
		ViewGroup contacts = feedback.findViewById(R.id.listViewContacts);
		assertEquals("Email", text(contacts.getChildAt(0).findViewById(R.id.textViewTitle)));
		assertEquals("info@conf.example", text(contacts.getChildAt(0).findViewById(R.id.textViewContent)));
		assertEquals(View.VISIBLE, feedback.findViewById(R.id.editTextSubject).getVisibility());
		assertEquals(View.VISIBLE, feedback.findViewById(R.id.buttonSubmit).getVisibility());
	}

	/** O1, O2: the conference page on More; Settings' push switch is stored and read back, conference shown. */
	@Test
	public void morePageAndSettings() {
		MainActivity main = launchMain();
		// Index 4 is the More tab.
		MoreActivity more = (MoreActivity) tab(main, 4);
		drainStarted(more);
		assertTrue(text(more.findViewById(R.id.textViewText)).startsWith("The Stand-in Conference"));
		assertEquals("http://www.conf.example/", text(more.findViewById(R.id.textViewUrl)));
		// The text-and-image group opens the conference URL that is shown above it.
		more.findViewById(R.id.groupTextAndImg).performClick();
		assertEquals("http://www.conf.example/", shadowOf(more).getNextStartedActivity().getDataString());

		((ViewGroup) more.findViewById(R.id.linearLayoutTitleRight)).getChildAt(0).performClick();
		// The first title-bar button on More queues SettingActivity; that intent is passed to
		// start so the real screen can be checked.
		SettingActivity setting = start(SettingActivity.class, shadowOf(more).getNextStartedActivity());
		CompoundButton push = setting.findViewById(R.id.checkBoxPush);
		// Push is on before any change. Each click flips it and writes the setting at once, "0"
		// when off and "1" when on, and getSettingPush reads the "1" back as true.
		assertTrue(push.isChecked());
		push.performClick();
		assertEquals("0", DBTableSetting.getSetting("push", null));
		push.performClick();
		assertEquals("1", DBTableSetting.getSetting("push", null));
		assertTrue(DBCall.getSettingPush());
		assertEquals("Stand-in Conference on Mobile and Indoor Computing", text(setting.findViewById(R.id.textViewConfTitle)));
		assertTrue(text(setting.findViewById(R.id.textViewDescription)).startsWith("Three days of keynotes"));
	}

	/** O1: a page of type 0 shows its url in the web view; back walks the view's history. */
	@Test
	public void morePageAsWebView() throws Exception {
		MainActivity main = launchMain();
		ConfServer web = serverWith("\"type\": 1, \"url\": \"http://www.conf.example/\"", "\"type\": 0, \"url\": \"{img}/page.png\"");
		web.start();
		try {
			// Set before the More tab is first opened, so the page request made on opening goes to
			// this server.
			System.setProperty("conf.api", web.getBaseUrl());
			MoreActivity more = (MoreActivity) tab(main, 4);
			// Type 0 shows the web view group and hides the text-and-image group.
			waitUntil("web page", () -> more.findViewById(R.id.groupWebView).getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, more.findViewById(R.id.groupTextAndImg).getVisibility());
			WebView view = more.findViewById(R.id.webViewMain);
			String page = "http://127.0.0.1:" + web.getPort() + "/img/page.png";
			assertEquals(page, shadowOf(view).getLastLoadedUrl());

			// a tapped link loads in the view; the engine's history is filled by hand
			shadowOf(view).pushEntryToHistory(page);
			// The view's client loads the link in the same view, so it becomes the last loaded URL
			// rather than an intent to another app.
			view.getWebViewClient().shouldOverrideUrlLoading(view, "http://www.conf.example/");
			assertEquals("http://www.conf.example/", shadowOf(view).getLastLoadedUrl());
			shadowOf(view).pushEntryToHistory("http://www.conf.example/");
			KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			// With a page behind the current one, the web view takes back and onKeyDown returns
			// true, going back to the image page. A second back finds no earlier page and returns
			// false.
			assertTrue(more.onKeyDown(KeyEvent.KEYCODE_BACK, back));
			assertEquals(page, view.getOriginalUrl());
			assertFalse(more.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		} finally {
			// Stopped in finally so a failed assert does not leave this server running.
			web.stop();
		}
	}

	/** Server down: stored news still show with the code's message; a failed "more" names notifications; unknown nid. */
	@Test
	public void serverFailuresKeepStoredRows() throws Exception {
		launch();
		// Started only to get a URL and stopped at once, so requests sent to that URL fail.
		ConfServer down = new ConfServer(0);
		down.start();
		String downUrl = down.getBaseUrl();
		down.stop();

		NotificationsActivity notifications = start(NotificationsActivity.class, new Intent());
		ListView notices = notifications.findViewById(R.id.listView);
		// Page 1 loads from the working server before conf.api is switched, so only the more
		// request fails.
		waitUntil("page 1", () -> notices.getFooterViewsCount() > 0);
		System.setProperty("conf.api", downUrl);
		notices.findViewById(R.id.buttonMore).performClick();
		// The failure is reported from a background request, so the test polls for the toast.
		waitUntil("more fails", () -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not get the notifications"));

		NewsActivity news = start(NewsActivity.class, new Intent());
		// News started after the switch fails at once, yet its list still shows the 20 rows saved
		// earlier, with item 26 first.
		waitUntil("news fails", () -> ShadowToast.getTextOfLatestToast().startsWith("Could not get the news"));
		ListView list = news.findViewById(R.id.listView);
		assertEquals(20, rows(list));
		assertTrue(firstTitle(list).startsWith("Conference news 26: Latency"));
		// A fresh Notifications screen also falls back to its 20 stored rows.
		ListView stored = start(NotificationsActivity.class, new Intent()).findViewById(R.id.listView);
		assertEquals(20, rows(stored));
		assertEquals("Notice 26", firstTitle(stored));

		// Restores the working server before the unknown id, so the empty title comes from nid 999
		// being unknown and not from the server being down.
		System.setProperty("conf.api", server.getBaseUrl());
		NewsDetailActivity unknown = start(NewsDetailActivity.class, new Intent().putExtra("nid", 999L));
		// Waits out the request and runs what it posted; the title stays empty afterwards.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(unknown.findViewById(R.id.textViewTitle)));
	}
}
