/*
 * Stores, lists and deletes URL browsing history rows, one row per URL, using the shared
 * DBLoadAll, DBLoadSingle and DBOperate helpers.
 */
package com.test.conf.db;

import android.content.Context;

import com.test.conf.db.data.UrlHistory;

import java.util.ArrayList;

public class DBTableUrlHistory extends ConfSqlAdapterBaseClass {

	
	public static final String TABLE_NAME = "UrlHistory";
	
	public DBTableUrlHistory(Context con) {
		super(con);
	}

	
	/**
	 * 获取所有url浏览记录，按添加时间倒序
	 * @return
	 */
	public static ArrayList<UrlHistory> getAllUrlHistories(){
		return DBLoadAll.loadAllDatas(TABLE_NAME, UrlHistory.class, null, null, 
				null, null, null, "addtime DESC");
	}
	
	/**
	 * 获取指定url的浏览记录
	 * **/
	public static UrlHistory getUrlHistory(String url){
		return DBLoadSingle.loadSingleDatas(TABLE_NAME, UrlHistory.class, "url=?", 
				new String[]{url});
	}

	public static boolean addUrlHistory(UrlHistory uh) {
		// replaceData writes the row as a replace, so re-adding a URL whose row clashes on a
		// unique key overwrites it instead of failing.
		return DBOperate.replaceData(TABLE_NAME, uh.getContentValues());
	}
	
	/**
	 * 删除url浏览记录
	 * @param url
	 * @return
	 */
	public static boolean deleteUrlHistory(String url) {
		int nbr =DBOperate.deleteData(TABLE_NAME, "url=?", new String[]{url});
		// Zero deleted rows still counts as success, so removing a URL that was never stored
		// returns true.
		return nbr >= 0;
	}
}
