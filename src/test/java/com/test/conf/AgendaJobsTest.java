package com.test.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.test.conf.activity.MainActivity;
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
import com.test.conf.db.ConfSqlAdapterBaseClass;
import com.test.conf.db.data.Session;
import com.test.conf.view.patchview.PatchViewFooter;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

public class AgendaJobsTest extends AppTestBase {

	/**
	 * Launches (job L1), then starts the Agenda tab's content as MainActivity's tab does. (Robolectric's
	 * TabHost stand-in neither starts tab activities nor stops MainActivity's tab listener recursing.)
	 */
	static AgendaActivity agendaHub() {
		launch();
		return start(AgendaActivity.class, new Intent(RuntimeEnvironment.getApplication(), AgendaActivity.class));
	}

	static String clickedClass(AgendaActivity hub, View v) {
		shadowOf(hub).clearNextStartedActivities();
		v.performClick();
		Intent i = nextStarted(hub);
		return i == null ? null : i.getComponent().getClassName();
	}

	/** A1: each hub panel opens its screen; the help toggle shows the panels' help. */
	@Test
	public void hubPanelsOpenTheirScreens() {
		AgendaActivity hub = agendaHub();
		PatchViewList conf = hub.findViewById(R.id.patchViewListConference);
		PatchViewList my = hub.findViewById(R.id.patchViewListMy);
		assertEquals(AgendaGlanceActivity.class.getName(), clickedClass(hub, conf.getItem(0)));
		assertEquals(AgendaSessionActivity.class.getName(), clickedClass(hub, conf.getItem(1)));
		assertEquals(AgendaLocationActivity.class.getName(), clickedClass(hub, conf.getItem(2)));
		assertEquals(AgendaCalendarMonthActivity.class.getName(), clickedClass(hub, my.getItem(0)));
		assertEquals(AgendaMyProgramActivity.class.getName(), clickedClass(hub, my.getItem(1)));
		assertEquals(SearchConferenceProgramActivity.class.getName(),
				clickedClass(hub, hub.findViewById(R.id.imageViewSearchConferenceProgram)));
		assertEquals(SearchMyProgramActivity.class.getName(),
				clickedClass(hub, hub.findViewById(R.id.imageViewSearchMyProgram)));
		android.view.ViewGroup right = hub.findViewById(R.id.linearLayoutTitleRight);
		right.getChildAt(right.getChildCount() - 1).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(((PatchView) hub.findViewById(R.id.patchViewMyProgram)).getHelpVisible());
		assertTrue(((PatchView) hub.findViewById(R.id.patchViewConferenceProgram)).getHelpVisible());
	}

	/** A2: the hub footer syncs the agenda: tables rewritten from the server, cache dropped, spinner stops. */
	@Test
	public void footerSyncsAgenda() {
		AgendaActivity hub = agendaHub();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				hub.getDatabasePath(ConfSqlAdapterBaseClass.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("delete from Session where sid > 5");
		db.close();
		ArrayList<Session> before = SessionCache.getAllSessions();
		assertEquals(5, before.size());

		PatchViewFooter footer = hub.findViewById(R.id.patchViewFooterConference);
		footer.performClick();
		assertEquals("Start to sync agenda with server", ShadowToast.getTextOfLatestToast());
		assertNotNull(footer.getAnimationView().getAnimation());
		waitUntil("sync", () -> "Success to sync agenda with server".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(footer.getAnimationView().getAnimation());
		assertEquals(22, SessionCache.getAllSessions().size());
	}
}
