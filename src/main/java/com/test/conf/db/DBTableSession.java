/*
 * Reads, searches, inserts and deletes Session rows, and every method works on a SQLiteDatabase
 * the caller has already opened. The full list skips rows with negative sid, while getMinSid
 * reports only the lowest negative sid. Search results are plain lists that addSearchSessions
 * merges into a caller's combined list and index, keyed by the sid as a string, without
 * duplicates. getSessionsForItem narrows a list of items to the distinct sids and then loads them
 * with one IN query.
 */
package com.test.conf.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.data.TimeDuration;
import com.test.conf.db.data.Item;
import com.test.conf.db.data.Session;
import com.test.conf.db.data.SessionOrItem;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.StringTool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DBTableSession extends ConfSqlAdapterBaseClass {
	public final static String TABLE_NAME = "Session";

	public DBTableSession(Context con) {
		super(con);
	}

	/**
	 * Returns null when no row has this sid; otherwise the Session is built from the first row,
	 * and its constructor is also handed db.
	 */
	public static Session loadSession(SQLiteDatabase db, long sid) {
		Session session = null;
		Cursor cs = db.query(true, TABLE_NAME, null, "sid=?", new String[] { String.valueOf(sid) }, null,
				null, null, null);
		if (cs.getCount() == 0) {
			cs.close();
			return null;
		}
		if (cs.moveToNext()) {
			session = new Session(cs, db);
		}
		cs.close();
		return session;
	}

	/**
	 * True when at least one row was removed, and false for an unknown sid.
	 */
	public static boolean deleteSession(SQLiteDatabase db, long sid) {
		int count = db.delete(TABLE_NAME, "sid=?", new String[] { String.valueOf(sid) });
		return (count > 0);
	}

	/**
	 * Only rows with sid >= 0 are loaded, with the earliest starttime first.
	 */
	public static ArrayList<Session> loadAllDatas(SQLiteDatabase db) {
		return DBLoadAll.loadAllDatas(TABLE_NAME, db, Session.class, null, "sid >= 0", null, null,
				null, "starttime ASC");
	}

	/**
	 * @return 新添加的session个数
	 */
	public static int addSearchSessions(ArrayList<SessionOrItem> datas,
			Map<String, SessionOrItem> mapDatas, ArrayList<Session> sessions) {
		// A null sessions list adds nothing and returns 0; otherwise datas and mapDatas must both
		// be non-null.
		if (sessions != null) {
			int addNbr = 0;
			for (Session session : sessions) {
				String sid = String.valueOf(session.sid);
				// The map is checked before adding, so a sid that is already present, from an
				// earlier call or earlier in this list, is skipped. With sids 4, 7, 4 and 7
				// already in the map, only the first 4 is added and 1 is returned.
				if (!mapDatas.containsKey(sid)) {
					datas.add(session);
					mapDatas.put(sid, session);
					addNbr++;
				}
			}
			return addNbr;
		}
		return 0;
	}

	/**
	 * Matches sessions whose title or description contains searchWords, binding the same pattern
	 * for both LIKEs.
	 */
	public static ArrayList<Session> searchSessions(SQLiteDatabase db, String searchWords) {
		String sql = "SELECT * FROM session WHERE (title like ?)"
				+ " OR (description like ?)";
		String pattern = "%" + searchWords + "%";
		return DBLoadAll.loadAllDatasRawQuery(db, Session.class, sql, new String[] { pattern, pattern });
	}

	/**
	 * The inner parentheses keep the OR inside the condition that a UserSubscribe row with
	 * subscribe=1 exists. Without them, any title match would pass.
	 */
	public static ArrayList<Session> searchSessionsSubscribed(SQLiteDatabase db, String searchWords) {
		String sql = "SELECT se.* FROM UserSubscribe us, Session se WHERE us.subscribe=1 AND us.sid=se.sid"
				+ " AND ((se.title like ?)"
				+ " OR (se.description like ?))";
		String pattern = "%" + searchWords + "%";
		return DBLoadAll.loadAllDatasRawQuery(db, Session.class, sql, new String[] { pattern, pattern });
	}

	/**
	 * Collects the distinct sids of the non-null items, so ten items spread over two sessions give
	 * a two-element set and one query; a null or empty list returns null.
	 */
	public static ArrayList<Session> getSessionsForItem(SQLiteDatabase db, ArrayList<Item> items) {
		if (items == null || items.size() == 0) {
			return null;
		}
		int size = items.size();
		Set<Long> sids = new HashSet<Long>(size);
		for (Item item : items) {
			if (item != null) {
				sids.add(item.sid);
			}
		}
		return getSessionsForSid(db, sids);
	}

	/**
	 * A null or empty set returns null before any SQL is built, which keeps an empty IN () out of
	 * the query.
	 */
	public static ArrayList<Session> getSessionsForSid(SQLiteDatabase db, Set<Long> sids) {
		if (sids == null || sids.size() == 0) {
			return null;
		}

		String sqlSids = StringTool.merge(sids, ",");
		String sql = "SELECT * FROM session WHERE sid IN (" + sqlSids + ")";
		ArrayList<Session> sessions = DBLoadAll
				.loadAllDatasRawQuery(db, Session.class, sql, null);

		int sessionsSize = 0;
		if (sessions != null) {
			sessionsSize = sessions.size();
		}
		// The log line shows the sid list and how many sessions came back, or 0 when the loader
		// returned null.
		LogTool.d("getSessionsForSid:(" + sqlSids + "):" + sessionsSize);

		return sessions;
	}

	/**
	 * Takes distinct room values from the session table rather than from the Room table. It
	 * returns null when there are no rows and drops null room values.
	 */
	public static ArrayList<String> getAllRooms(SQLiteDatabase db) {
		Cursor cs = db.query(true, TABLE_NAME, new String[] { "room" }, null, null, null,
				null, null, null);
		if (cs.getCount() == 0) {
			cs.close();
			return null;
		}
		ArrayList<String> rooms = new ArrayList<String>(cs.getCount());
		while (cs.moveToNext()) {
			String room = SQL.GetString(cs, "room");
			if (room != null) {
				rooms.add(room);
			}
		}
		cs.close();
		return rooms;
	}

	/**
	 * With sids -5, -2 and 10 the result is -5; with sids 0 and 4 it is -1.
	 */
	public static long getMinSid(SQLiteDatabase db) {
		final String sql = "SELECT MIN(sid) as minsid FROM " + TABLE_NAME;
		Cursor cs = db.rawQuery(sql, null);
		long minsid = -1;
		if (cs.getCount() == 0) {
			cs.close();
			return minsid;
		}
		if (cs.moveToNext()) {
			minsid = SQL.GetLong(cs, "minsid");
		}

		// Only negative sids are returned, otherwise -1
		if (minsid >= 0) {
			minsid = -1;
		}
		cs.close();
		return minsid;
	}

	/**
	 * Only sessions lying strictly inside the window are returned, in starttime order, so a
	 * session that starts exactly at starttime is excluded. The method returns null when none
	 * qualify.
	 */
	public static ArrayList<TimeDuration> getSessionTimes(SQLiteDatabase db, long starttime, long endtime) {
		Cursor cs = db.query(TABLE_NAME, new String[]{"starttime","endtime"}, "starttime > ? AND endtime < ?", 
				new String[]{String.valueOf(starttime), String.valueOf(endtime)}, null, null, "starttime");
		if (cs.getCount() == 0) {
			cs.close();
			return null;
		}
		ArrayList<TimeDuration> tds = new ArrayList<TimeDuration>(cs.getCount());
		while (cs.moveToNext()) {
			long starttimeCur = SQL.GetLong(cs, "starttime");
			
			long endtimeCur = SQL.GetLong(cs, "endtime");
			TimeDuration td = new TimeDuration();
			td.startTime = starttimeCur;
			td.endTime = endtimeCur;
			tds.add(td);
		}
		

		cs.close();
		return tds;
	}
	
	/**
	 * True when the rowid that db.insert returns, which is -1 on failure, equals data.sid.
	 */
	public static boolean insert(SQLiteDatabase db, final Session data) {
		long lid  = db.insert(DBTableSession.TABLE_NAME, null, data.getContentValues());
		return (lid == data.sid);
	}
}
