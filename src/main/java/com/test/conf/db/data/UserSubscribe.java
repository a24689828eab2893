/*
 * Records a user's subscription to a whole session (negative iid) or to one item of a session,
 * with token, flag, dates and an upload flag. Static helpers scan a list of subscriptions for
 * active matches by sid and iid. Loading from a cursor also fetches the session through DBCall
 * and, for item subscriptions, attaches the item to that session, which getTextItem then resolves.
 * Rows go out as ContentValues or a literal SQL insert.
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.DBCall;
import com.test.conf.data.MyDate;
import com.test.conf.db.SQL;
import com.test.conf.tool.TimeTool;

import java.util.ArrayList;

public class UserSubscribe extends DBData {

	public UserSubscribe(
			long cid, long sid, int iid, String token,
			boolean subscribe, MyDate addTime, MyDate alertTime, boolean upload) {
		
		this.cid = cid;
		this.sid = sid;
		this.iid = iid;
		this.token = token;
		this.subscribe = subscribe;
		this.addtime = addTime;
		this.alerttime = alertTime;
		this.upload = upload;
	}
	
	/**
	 * True for any negative iid, including the Integer.MIN_VALUE default.
	 */
	public boolean isThisSubscribeASession() {
		return iid < 0;
	}
	
	/**
	 * Returns the first non-null entry that is subscribed, has this sid and a negative iid. A null
	 * list or no match gives null.
	 */
	public static UserSubscribe isSessionSubsribed(ArrayList<UserSubscribe> userSubscribes,long sid) {
		if (userSubscribes != null) {
			for (UserSubscribe ele : userSubscribes) {
				if (ele != null && ele.subscribe && ele.sid == sid && ele.iid < 0) {
					return ele;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * True when any active item-level entry (iid >= 0) exists for this session, whatever its item.
	 */
	public static boolean hasItemSubsribed(ArrayList<UserSubscribe> userSubscribes,long sid) {
		if (userSubscribes != null) {
			for (UserSubscribe ele : userSubscribes) {
				if (ele != null && ele.subscribe && ele.sid == sid && ele.iid >= 0) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Needs an exact iid match, so a negative iid finds only a session entry with that same iid.
	 */
	public static UserSubscribe isItemSubsribed (ArrayList<UserSubscribe> userSubscribes, long sid, int iid) {
		if (userSubscribes != null) {
			for (UserSubscribe ele : userSubscribes) {
				if (ele != null && ele.subscribe && ele.sid == sid && ele.iid == iid) {
					return ele;
				}
			}
		}
		
		return null;
	}
	
	public boolean subscribedAsSession() {
		return this.isThisSubscribeASession() && subscribe;
	}
	
	public UserSubscribe(Cursor cursor, SQLiteDatabase dataBase) {
		super(cursor, dataBase);
		success = parse(cursor, dataBase);
	}

	/**
	 * sid and iid must be read before the lookups below, which use them. Stored longs become
	 * MyDate through TimeTool.getLocalDate. For an item subscription with a found session, the
	 * item from DBCall.getItem(sid, iid) is added to that session.
	 */
	public boolean parse(Cursor cursor, SQLiteDatabase dataBase) {
		boolean ret = false;
		do {
			if (cursor == null)
				break;
			cid = SQL.GetLong(cursor, "cid");
			sid = SQL.GetLong(cursor, "sid");
			iid = SQL.GetInt(cursor, "iid");
			token = SQL.GetString(cursor, "token");
			subscribe = SQL.GetBool(cursor, "subscribe");
			addtime = TimeTool.getLocalDate(SQL.GetLong(cursor, "addtime"));
			alerttime = TimeTool.getLocalDate(SQL.GetLong(cursor, "alerttime"));
			upload = SQL.GetBool(cursor, "upload");
			
			session = DBCall.getSession(dataBase, sid); // XXX can be null
			if (!isThisSubscribeASession() && session != null) {
				item = DBCall.getItem(sid, iid);
				session.addItem(item);
			}
			ret = true;
		} while (false);
		return ret;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues(8);
		cv.put("cid", cid);
		cv.put("sid", sid);
		cv.put("iid", iid);
		cv.put("token", token);
		cv.put("subscribe", subscribe);
		// A null date leaves its key out of the values instead of writing a time.
		if(addtime!=null) cv.put("addtime", addtime.getTime());
		if(alerttime!=null) cv.put("alerttime", alerttime.getTime());
		cv.put("upload", upload);
		return cv;
	}
	
	/**
	 * Returns null when no session was loaded, the session itself for a session subscription, and
	 * otherwise the item the session holds under iid.
	 */
	public SessionOrItem getTextItem() {
		if (session == null) 				return null;
		if (isThisSubscribeASession())    	return session;
		else                        		return session.getItem(iid);
	}
	
	public static String toSql(long cid, long sid, int iid, String token, boolean subscribe, long addtime, long alerttime, boolean upload) {
		// Booleans are written as 1 or 0, so subscribe true and upload false give ...,1,...,0.
		// Quotes in the token are doubled inside its "..." literal.
		return String.format("insert into UserSubscribe"
				+ "(cid, sid, iid, token, subscribe, addtime, alerttime, upload) "
				+ "VALUES(%d,%d,%d,\"%s\",%d,%d,%d,%d);", 
				cid, sid, iid, token == null ? null : token.replace("\"", "\"\""),
				subscribe ? 1 : 0,
				addtime, alerttime, upload ? 1 : 0);
	}

	public Session session;
	public Item item;
	/**
	 * The MIN_VALUE defaults mark ids not yet set; with iid left at its default, the entry counts
	 * as a session subscription.
	 */
	public long cid = Long.MIN_VALUE;
	public long sid = Long.MIN_VALUE;
	public int iid = Integer.MIN_VALUE;  // iid < 0 means this subscribe is the session itself
	public int client_across = 1;
	public String token;
	public boolean subscribe;
	public MyDate addtime;
	public MyDate alerttime;
	public boolean upload;
}
