/*
 * Reads and writes user subscription rows keyed by cid and sid, using an SQLiteDatabase the caller
 * has already opened. Flags are stored as SQLite integers, and the subscription queries keep only
 * rows with subscribe=1. Those queries join Session on sid to filter, and order results by session
 * start time, then end time. A separate query returns alert instants on their own for scheduling.
 */
package com.test.conf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.data.MyDate;
import com.test.conf.data.TimeDuration;
import com.test.conf.db.data.UserSubscribe;
import com.test.conf.tool.LogTool;

import java.util.ArrayList;

/**
 * 用户订阅表功能
 *
 */
public class DBTableUserSubscribe extends ConfSqlAdapterBaseClass {
	
	public static final String TABLE_NAME = "UserSubscribe";
	
	public DBTableUserSubscribe(Context con) {
		super(con);
	}

	/**
	 * 获取用户订阅
	 * **/
	public static ArrayList<UserSubscribe> getUserSubsribe(SQLiteDatabase db,long cid,
			long sid){
		return DBLoadAll.loadAllDatas(TABLE_NAME, db, UserSubscribe.class, null, "cid =? AND sid=?",
				new String[]{String.valueOf(cid),String.valueOf(sid)},null,null,null);
	}

/**
 * 订阅会议
 * @param db
 * @param cid
 * @param sid
 * @param iid
 * @param token
 * @param alerttime
 * @param subsribe
 * @return
 */
	public static boolean subscribe(SQLiteDatabase db, long cid,long sid,
			long iid, String token, long alerttime,boolean subsribe) {
		// Every write resets upload to false and stamps addtime with the current wall-clock
		// milliseconds.
		ContentValues cv = new ContentValues(8);
		cv.put("cid", cid);
		cv.put("sid", sid);
		cv.put("iid",iid);
		cv.put("token", token);
		cv.put("addtime",System.currentTimeMillis());
		cv.put("alerttime", alerttime);
		cv.put("upload", false);
		cv.put("subscribe", subsribe);
		// replace returns -1 on failure, so any row id of 0 or above is reported as success.
		long nbr = db.replace(TABLE_NAME, null, cv);
		return nbr >= 0;
	}

	/**
	 * 取消订阅
	 * @param db
	 * @param cid
	 * @param sid
	 * @param token
	 * @return
	 */
	public static boolean unsubscribeAll(SQLiteDatabase db,long cid,long sid, String token) {
		// Rows are flagged as unsubscribed and not uploaded rather than deleted, so the
		// subscription history stays in the table.
		ContentValues cv = new ContentValues(2);
		cv.put("upload", false);
		cv.put("subscribe", false);
		// The count of updated rows is not inspected; the method returns true once update returns,
		// even when no row matched.
		db.update(TABLE_NAME, cv, "cid=? AND sid=? AND token=?", 
				new String[]{String.valueOf(cid),String.valueOf(sid),token});
		return true;
	}
	
	public static boolean insert(SQLiteDatabase db,UserSubscribe data) {
		long rid = db.insert(TABLE_NAME, null, data.getContentValues());
		
		return rid >= 0;
	}

	/**
	 * find all user subscribes between starttime and endtime
	 * @param db
	 * @param starttime
	 * @param endtime
	 * @return
	 */
	public static ArrayList<UserSubscribe> getUserSubscribesByTime(SQLiteDatabase db, long starttime, long endtime) {
		LogTool.d("getUserSubsribesByTime: " + starttime +", " + endtime +":" + new MyDate(starttime) + "," + new MyDate(endtime));
		// The window is half-open on session times. With starttime=1000 and endtime=2000, a
		// session running 1000–1500 matches, but one ending at exactly 2000 does not.
		String sql = "SELECT us.* FROM " + TABLE_NAME 
				+ " us, Session se"
				+ " WHERE us.subscribe=1 AND us.sid=se.sid AND se.starttime>=? AND se.endtime<? " 
				+ " ORDER BY se.starttime ASC, se.endtime ASC";
		String[] selectArgs = {String.valueOf(starttime),String.valueOf(endtime)};
		return DBLoadAll.loadAllDatasRawQuery(db, UserSubscribe.class, sql,selectArgs);
	}
	/**
	 * find all user subscribes in room room
	 * @param db
	 * @param room
	 * @return
	 */
	public static ArrayList<UserSubscribe> getUserSubscribesByRoom(SQLiteDatabase db, String room) {
		LogTool.d("getUserSubsribesByRoom: " + room);
		// Matching on se.room compares the session's room text exactly with the argument.
		String sql = "SELECT us.* FROM " + TABLE_NAME 
				+ " us, Session se "
				+ " WHERE us.subscribe=1 AND us.sid=se.sid AND se.room=? "
				+ " ORDER BY se.starttime ASC, se.endtime ASC";
		String[] selectArgs = {room};
		return DBLoadAll.loadAllDatasRawQuery(db, UserSubscribe.class, sql,selectArgs);
	}
	/**
	 * find all user subscribes
	 * @param db
	 * @return
	 */
	public static ArrayList<UserSubscribe> getUserSubscribesAll(SQLiteDatabase db) {
		String sql = "SELECT us.* FROM " + TABLE_NAME 
				+ " us, Session se "
				+ " WHERE us.subscribe=1 AND us.sid=se.sid "
				+ " ORDER BY se.starttime ASC, se.endtime ASC";
		return DBLoadAll.loadAllDatasRawQuery(db, UserSubscribe.class, sql,null);
	}

	/**
	 * 查询具体的每小时闹钟提醒
	 * @param db
	 * @param starttime
	 * @param endtime
	 * @return
	 */
	public static ArrayList<TimeDuration> getUserSubsribesAlertTimes(SQLiteDatabase db,long starttime, long endtime) {
		ArrayList<TimeDuration> tds;
		// Only subscribed rows count, and the range is half-open [starttime, endtime), sorted
		// ascending by alerttime.
		Cursor cs = db.query(TABLE_NAME, new String[]{"alerttime"},
				"subscribe=1 AND alerttime >= ? AND alerttime < ?", 
				new String[]{String.valueOf(starttime), String.valueOf(endtime)},
				null,null, "alerttime");
		
		// Callers get null, not an empty list, when no alert falls in the range.
		if(cs.getCount() == 0){
			tds = null;
		}else{
			tds = new ArrayList<TimeDuration>(cs.getCount());
			while(cs.moveToNext()){
				long alerttime = SQL.GetLong(cs, "alerttime");
				TimeDuration dt = new TimeDuration();
				// Each alert becomes a zero-length duration whose start and end are the same
				// instant.
				dt.startTime = alerttime;
				dt.endTime = alerttime;
				tds.add(dt);
			}		
		}		
		cs.close();
		
		return tds;
	}
}
