/*
 * Reads item templates and attaches to each one its ordered field rows from a second table.
 * getItemTemplates opens one adapter, walks every template row, and passes that same open adapter
 * to getItemTemplateFields for each template, so the adapter has to stay open until the loop ends.
 * A field list with no field of fid 0 gets a synthetic title field put in front. Failures are
 * logged and come back as null rather than as an exception.
 */
package com.test.conf.db;

import android.content.Context;
import android.database.Cursor;

import com.test.conf.App;
import com.test.conf.db.data.ItemTemplate;
import com.test.conf.db.data.ItemTemplateFields;
import com.test.conf.tool.LogTool;

import java.util.ArrayList;

public class DBTableItemTemplate extends ConfSqlAdapterBaseClass {
	public final static String TABLE_NAME = "ItemTemplate";
	public final static String TABLE_NAME_FIELDS = "ItemTemplateFields";

	public DBTableItemTemplate(Context con) {
		super(con);
	}

	/**
	 * Returns null when the adapter cannot open, the template query gives no cursor, or anything
	 * throws; the catch also closes the adapter if it was created.
	 */
	public static ArrayList<ItemTemplate> getItemTemplates() {
		DBTableItemTemplate adapter = null;
		try {
			adapter = new DBTableItemTemplate(App.CONTEXT);
			if (!adapter.open()) {
				return null;
			}
			Cursor cs = adapter.Query(DBTableItemTemplate.TABLE_NAME, null, null,
					null, null, null, null, true);
			if (cs == null) {
				adapter.close();
				return null;
			}
			int count = cs.getCount();
			ArrayList<ItemTemplate> arrayList = new ArrayList<ItemTemplate>(
					count);
			while (cs.moveToNext()) {
				// A row that ItemTemplate.parse turns into null is skipped, so the list can end up
				// shorter than count.
				ItemTemplate item = ItemTemplate.parse(cs);
				if (item != null) {
					// Must stay ahead of adapter.close() below, because the field query runs through
					// adapter.
					item.setFields(getItemTemplateFields(item, adapter));
					arrayList.add(item);

				}
			}
			adapter.close();
			return arrayList;
		} catch (Exception e) {
			LogTool.e(e.getMessage());
			if (adapter != null) {
				adapter.close();
			}
			return null;
		}
	}

	/**
	 * Returns null for a null template, a null cursor or an exception; otherwise returns the
	 * fields of it.itid in orderid order.
	 */
	private static ArrayList<ItemTemplateFields> getItemTemplateFields(
			ItemTemplate it, DBTableItemTemplate adapter) {
		if (it == null) {
			return null;
		}

		try {
			String selection = "itid = ?";
			String[] selctionArgs = { String.valueOf(it.itid) };
			
			Cursor cs = adapter.Query(DBTableItemTemplate.TABLE_NAME_FIELDS, null,
					selection, selctionArgs, null, null, " orderid ASC ", false);
			if (cs == null) {
				return null;
			}
			int count = cs.getCount();
			ArrayList<ItemTemplateFields> arrayList = new ArrayList<ItemTemplateFields>(
					count);
			boolean hasFieldsWithZeroID = false;
			while (cs.moveToNext()) {
				ItemTemplateFields item = ItemTemplateFields.parse(cs);
				if (item != null) {
					if (item.fid == 0) {
						
						hasFieldsWithZeroID = true;
					}
					arrayList.add(item);
				}
			}
			// Without a field of id 0, a title field is put first
			if(!hasFieldsWithZeroID){
				// The synthetic field takes itid -1 and width -1 rather than stored values. With
				// two fetched fields of fid 3 and 5, the result is title, then those two in
				// orderid order.
				ItemTemplateFields titleField = new ItemTemplateFields();
				titleField.fid = 0;
				titleField.is_detail = false;
				titleField.itid = -1;
				titleField.name = "title";
				titleField.orderid = 0;
				titleField.width = -1;
				arrayList.add(0,titleField);
			}
			cs.close();
			return arrayList;
		} catch (Exception e) {
			LogTool.e(e.getMessage());
		}
		return null;
	}
}
