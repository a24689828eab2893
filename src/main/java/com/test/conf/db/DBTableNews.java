/*
 * Looks up news rows by nid, pages through them by creation time, and searches their titles, all
 * through the shared DBLoadSingle and DBLoadAll helpers.
 */
package com.test.conf.db;

import android.content.Context;

import com.test.conf.db.data.News;

import java.util.ArrayList;

public class DBTableNews extends ConfSqlAdapterBaseClass {
	public final static String TABLE_NAME = "News";

	public DBTableNews(Context con) {
		super(con);
	}

	public static News getNews(long nid) {
		return DBLoadSingle.loadSingleDatas(TABLE_NAME, News.class,
				"nid=?", new String[] { String.valueOf(nid) });
	}
	
	/**
	 * Returns up to count rows strictly older than starttime, newest first; passing the ctime of
	 * the last row as the next starttime fetches the next older page.
	 */
	public static ArrayList<News> getNews(long starttime, int count) {
		String sql = "SELECT * FROM News WHERE ctime < ? ORDER BY ctime DESC LIMIT ?";
		String[] selectArgs = new String[2];
		selectArgs[0] = String.valueOf(starttime);
		selectArgs[1] = String.valueOf(count);
		return DBLoadAll.loadAllDatasRawQuery(
				News.class,
				sql, selectArgs);
	}
	/**
	 * Matches titles that contain searchWords anywhere, newest first, with at most count rows.
	 */
	public static ArrayList<News> search(String searchWords, int count) {
		String sql = "SELECT * FROM News WHERE (title like ?) ORDER BY ctime DESC LIMIT "+count;
		return DBLoadAll.loadAllDatasRawQuery(
				News.class, sql,
				new String[] { "%" + searchWords + "%" });
	}
}
