/*
 * Reads notifications by nid, in pages ordered by creation time, or by a title search; every
 * method delegates the query and row mapping to DBLoadSingle or DBLoadAll.
 */
package com.test.conf.db;

import android.content.Context;

import com.test.conf.db.data.Notification;

import java.util.ArrayList;

public class DBTableNotification extends ConfSqlAdapterBaseClass {
	public final static String TABLE_NAME = "Notification";

	public DBTableNotification(Context con) {
		super(con);
	}

	public static Notification getNotification(long nid) {
		return DBLoadSingle.loadSingleDatas(TABLE_NAME, Notification.class,
				"nid=?", new String[] { String.valueOf(nid) });
	}
	
	/**
	 * Because the comparison is a strict ctime < starttime, a row whose ctime equals starttime is
	 * left out; results run newest first and are capped at count.
	 */
	public static ArrayList<Notification> getNotifications(long starttime, int count) {
		String sql = "SELECT * FROM Notification WHERE ctime < ? ORDER BY ctime DESC LIMIT ?";
		String[] selectArgs = new String[2];
		selectArgs[0] = String.valueOf(starttime);
		selectArgs[1] = String.valueOf(count);
		return DBLoadAll.loadAllDatasRawQuery(
				Notification.class,
				sql, selectArgs);
	}
	/**
	 * The %searchWords% pattern matches the phrase at any position in the title.
	 */
	public static ArrayList<Notification> search(String searchWords, int count) {
		String sql = "SELECT * FROM Notification WHERE (title like ?) ORDER BY ctime DESC LIMIT "+count;
		return DBLoadAll.loadAllDatasRawQuery(
				Notification.class, sql,
				new String[] { "%" + searchWords + "%" });
	}
}
