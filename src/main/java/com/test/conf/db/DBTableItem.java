/*
 * Queries Item rows on an open database and links search results to their sessions. The search
 * methods load matching items, then initSessionsForItems fetches the sessions for them and calls
 * addItem on the session with the same sid. addSearchItems merges result lists into one list
 * without duplicates.
 */
package com.test.conf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.db.data.Item;
import com.test.conf.db.data.Session;
import com.test.conf.db.data.SessionOrItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DBTableItem extends ConfSqlAdapterBaseClass {

	public static final String TABLE_NAME = "Item";

	public DBTableItem(Context con) {
		super(con);
	}

	public static Item loadItem(SQLiteDatabase db, long sid, int iid) {
		return DBLoadSingle.loadSingleDatas(TABLE_NAME, db,
				Item.class, null, "sid=? AND iid=?",
				new String[] { String.valueOf(sid), String.valueOf(iid)}, null, null, null);
	}

	/**
	 * Ordered by session, then by item id, so the items of one session are adjacent.
	 */
	public static ArrayList<Item> loadAllDatas(SQLiteDatabase db) {
		return DBLoadAll.loadAllDatas(TABLE_NAME, db, Item.class, null, null,
				null, null, null,
				"sid ASC, iid ASC");
	}
	
	public static ArrayList<Item> searchItems(SQLiteDatabase db, String searchWords) {
		String querySQL = "SELECT * FROM " + TABLE_NAME + " WHERE "
				+ "(title like ?)";
		String pattern = "%" + searchWords + "%";
		ArrayList<Item> result = DBLoadAll.loadAllDatasRawQuery(db, Item.class,
				querySQL, new String[] { pattern });
		initSessionsForItems(db, result);
		return result;
	}
	
	public static ArrayList<Item> searchItemsSubscribed(SQLiteDatabase db, String searchWords) {
		// Joins with UserSubscribe on sid and iid; only subscriptions with subscribe=1 count.
		String querySQL = "SELECT it.* FROM UserSubscribe us, " + TABLE_NAME + " it WHERE "
				+ "(it.title like ?) AND us.subscribe=1 AND us.sid=it.sid AND us.iid=it.iid";
		String pattern = "%" + searchWords + "%";
		ArrayList<Item> result = DBLoadAll.loadAllDatasRawQuery(db, Item.class,
				querySQL, new String[] { pattern });
		initSessionsForItems(db, result);
		return result;
	}

	/**
	 * Deduplicates on the key sid-iid, so sid 3 with iid 12 becomes "3-12", and the first item
	 * with a key wins. This works only if the map already holds a key for everything in datas. The
	 * return value counts only new items, and is 0 for a null list.
	 */
	public static int addSearchItems(ArrayList<SessionOrItem> datas, Map<String, SessionOrItem> mapDatas, ArrayList<Item> resultData) {
		if (resultData != null) {
			int addNbr = 0;
			for (Item item : resultData) {
				String key = String.valueOf(item.sid) + "-" + String.valueOf(item.iid);
				if (!mapDatas.containsKey(key)) {
					datas.add(item);
					mapDatas.put(key, item);
					addNbr++;
				}
			}
			return addNbr;
		}
		return 0;
	}
	
	/**
	 * Items whose session is not among those loaded are left unattached; a null item list or a
	 * null session list does nothing.
	 */
	public static void initSessionsForItems(SQLiteDatabase db, ArrayList<Item> items) {
		if (items != null) {
			ArrayList<Session> sessions = DBTableSession.getSessionsForItem(db, items);
			if (sessions != null) {
				HashMap<Long, Session> mapSessions = new HashMap<Long, Session>(sessions.size());
				for (Session session : sessions) {
					mapSessions.put(session.sid, session);
				}
				for (Item item : items) {
					Session session = mapSessions.get(item.sid);
					if (session != null) {
						session.addItem(item);
					}
				}
			}
		}
	}
}
