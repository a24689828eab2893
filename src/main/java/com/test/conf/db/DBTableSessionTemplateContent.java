/*
 * Loads session template content rows ordered by sid, then fid. It also finds sessions whose
 * content contains a search phrase, either all of them or only those with a UserSubscribe row
 * marked subscribe=1.
 */
package com.test.conf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.db.data.Session;
import com.test.conf.db.data.SessionTemplateContent;

import java.util.ArrayList;

public class DBTableSessionTemplateContent extends ConfSqlAdapterBaseClass {
	public final static String TABLE_NAME = "SessionTemplateContent";

	public DBTableSessionTemplateContent(Context con) {
		super(con);
	}

	public static ArrayList<SessionTemplateContent> loadAllDatas(SQLiteDatabase db) {
		return DBLoadAll.loadAllDatas(TABLE_NAME, db, SessionTemplateContent.class, null,
				null, null, null, null, "sid ASC, fid ASC");
	}

	/**
	 * The phrase is wrapped in % for a substring LIKE, and a session comes back once per matching
	 * content row, so the list can hold duplicates.
	 */
	public static ArrayList<Session> searchSessions(SQLiteDatabase db, String searchWords) {
		String sql = "SELECT se.* FROM SessionTemplateContent stc, Session se WHERE stc.content like ?"
				+ " AND stc.sid=se.sid";
		return DBLoadAll.loadAllDatasRawQuery(db, Session.class, sql, new String[] { "%" + searchWords + "%" });
	}

	/**
	 * The subscription join uses sid alone, so any subscribed row for that sid qualifies the
	 * session.
	 */
	public static ArrayList<Session> searchSessionsSubscribed(SQLiteDatabase db, String searchWords) {
		String sql = "SELECT se.* FROM UserSubscribe us, SessionTemplateContent stc, Session se WHERE stc.content like ?"
				+ " AND stc.sid=se.sid AND us.subscribe=1 AND us.sid=stc.sid";
		return DBLoadAll.loadAllDatasRawQuery(db, Session.class, sql, new String[] { "%" + searchWords + "%" });
	}
	
}
