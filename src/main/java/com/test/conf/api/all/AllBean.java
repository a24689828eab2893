/*
 * Drives a full sync by filling every section bean from one JSON object and then writing them all
 * to SQLite in a set order. init creates and fills the sub-beans and parses the contact list.
 * doRealDB writes each sub-bean that is not null, then the contacts. BroadcastCenter reports each
 * step with a progress number from the constants below.
 */
package com.test.conf.api.all;

import android.database.sqlite.SQLiteDatabase;

import com.test.conf.api.common.ReuseResponsebean;
import com.test.conf.common.BroadcastCenter;
import com.test.conf.db.DBOperate;
import com.test.conf.db.data.Contact;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AllBean extends ReuseResponsebean {
    /**
     * Progress steps run from 1 to 10. PROGRESS_MAX equals PROGRESS_DB_END, so 10 marks
     * completion.
     */
    public static final int PROGRESS_MAX = 10;
    public static final int PROGRESS_START = 1;
    public static final int PROGRESS_PARSE_START = 2;
    public static final int PROGRESS_PARSE_SUB = 3;
    public static final int PROGRESS_DB_START = 4;
    public static final int PROGRESS_DB_AGENDA_TEMPLATE = 5;
    public static final int PROGRESS_DB_AGENDA_SESSION = 6;
    public static final int PROGRESS_DB_AGENDA_ITEM = 7;
    public static final int PROGRESS_DB_VENUE = 8;
    public static final int PROGRESS_DB_OTEHER = 9;
    public static final int PROGRESS_DB_END = 10;

    /**
     * Stays null until init creates it. doRealDB skips any sub-bean that is still null, for
     * example when init threw partway through.
     */
    ConferenceBean conferenceBean;
	PosterBean posterBean;
	AgendaBean agendaBean;
	VenueBean venueBean;
	NewsBean newsBean;
	NotificationsBean notificationsBean;
	SocialMediaBean socialMediaBean;
	PageBean pageBean;

	ArrayList<Contact> contacts;
	@Override
	public void init(JSONObject dataObject) throws JSONException {
        sendBroadcast("Parse received data: Start", PROGRESS_PARSE_START);
		conferenceBean = new ConferenceBean();
		conferenceBean.init(dataObject);
		posterBean = new PosterBean();
		posterBean.init(dataObject);

        sendBroadcast("Parse received data: Agenda", PROGRESS_PARSE_SUB);
		agendaBean = new AgendaBean();
        // Set before the agenda data is parsed, so the agenda bean later sends its own stage
        // broadcasts from inside doRealDB.
        agendaBean.mSendBroadcast = true;
		agendaBean.init(dataObject);

        // PROGRESS_PARSE_SUB is reused for each parse stage, so the number stays at 3 while only
        // the message changes.
        sendBroadcast("Parse received data: Vanue", PROGRESS_PARSE_SUB);
		venueBean = new VenueBean();
		venueBean.init(dataObject);

        sendBroadcast("Parse received data: Other", PROGRESS_PARSE_SUB);
		newsBean = new NewsBean();
		newsBean.init(dataObject);
		notificationsBean = new NotificationsBean();
		notificationsBean.init(dataObject);
		socialMediaBean = new SocialMediaBean();
		socialMediaBean.init(dataObject);
		pageBean = new PageBean();
		pageBean.init(dataObject);
		// Contacts are parsed here directly rather than through a sub-bean.
		contacts = Contact.parse(dataObject.optJSONArray("Contact".toLowerCase()));
	}
	
	/**
	 * Forwards to BroadcastCenter.sendBroadcastAllParse unchanged.
	 */
	public void sendBroadcast(String msg, int progress) {
        BroadcastCenter.sendBroadcastAllParse(msg, progress);
    }

	@Override
	public boolean doRealDB(SQLiteDatabase db) {
        // During a full write, progress goes 4, 5, then the agenda bean's own 5, 6 and 7, then 8,
        // 9 and 10.
        sendBroadcast("Store received data to database: Start", PROGRESS_DB_START);
		if(conferenceBean!=null)conferenceBean.doRealDB(db);
		if(posterBean!=null)posterBean.doRealDB(db);

        sendBroadcast("Store received data to database: Agenda", PROGRESS_DB_AGENDA_TEMPLATE);
		if(agendaBean!=null)agendaBean.doRealDB(db);

        sendBroadcast("Store received data to database: Venue", PROGRESS_DB_VENUE);
		if(venueBean!=null)venueBean.doRealDB(db);

        sendBroadcast("Store received data to database: Other", PROGRESS_DB_OTEHER);
		// A full sync passes true, so news and notifications take the clearAllAndInsert path
		// instead of replaceAll.
		if(newsBean!=null)newsBean.doRealDB(db, true);
		if(notificationsBean!=null)notificationsBean.doRealDB(db, true);
		if(socialMediaBean!=null)socialMediaBean.doRealDB(db);
		if(pageBean!=null)pageBean.doRealDB(db);
		DBOperate.clearAllAndInsert(db, "Contact", contacts);
        sendBroadcast("Store received data to database: Finished", PROGRESS_DB_END);
		return false;
	}

}
