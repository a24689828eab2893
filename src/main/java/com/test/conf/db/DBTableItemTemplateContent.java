/*
 * Loads template content rows and finds items whose content contains a search phrase, either all
 * matches or only subscribed ones. Both searches join content rows to the item table on sid and
 * iid and wrap the phrase in % for a substring LIKE. They then fill in each item's sessions
 * through DBTableItem.initSessionsForItems before returning.
 */
package com.test.conf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.db.data.Item;
import com.test.conf.db.data.ItemTemplateContent;

import java.util.ArrayList;

public class DBTableItemTemplateContent extends ConfSqlAdapterBaseClass {
	public final static String TABLE_NAME = "ItemTemplateContent";

	public DBTableItemTemplateContent(Context con) {
		super(con);
	}

	public static ArrayList<ItemTemplateContent> loadAllDatas(SQLiteDatabase db) {
		return DBLoadAll.loadAllDatas(TABLE_NAME, db,
				ItemTemplateContent.class, null, null, null, null, null, "sid ASC, iid ASC, fid ASC");
	}

	/**
	 * The join has no DISTINCT, so an item with several matching content rows comes back once per
	 * matching row.
	 */
	public static ArrayList<Item> searchItems(SQLiteDatabase db, String searchWords) {
		String sql = "SELECT it.* FROM ItemTemplateContent itc, item it WHERE itc.content like ?"
				+ " AND itc.sid=it.sid AND itc.iid=it.iid";
		ArrayList<Item> items = DBLoadAll.loadAllDatasRawQuery(db,
				Item.class, sql, new String[] { "%" + searchWords + "%" });
		DBTableItem.initSessionsForItems(db, items);
		return items;
	}

	/**
	 * Same search, limited to items with a sid/iid row in UserSubscribe with subscribe=1.
	 */
	public static ArrayList<Item> searchItemsSubscribed(SQLiteDatabase db, String searchWords) {
		String sql = "SELECT it.* FROM UserSubscribe us, ItemTemplateContent itc, item it WHERE itc.content like ?"
				+ " AND itc.sid=it.sid AND itc.iid=it.iid AND us.subscribe=1 AND us.sid=itc.sid AND us.iid=itc.iid";
		ArrayList<Item> items = DBLoadAll.loadAllDatasRawQuery(db,
				Item.class, sql, new String[] { "%" + searchWords + "%" });
		DBTableItem.initSessionsForItems(db, items);
		return items;
	}
}
