/*
 * Reads session templates and attaches to each one its field rows in orderid order.
 * getSessionTemplates opens one adapter, queries every template, and hands that open adapter to
 * getSessionTemplateFields for each parsed template, closing it once at the end. No synthetic
 * field is added, so each field list holds only stored rows.
 */
package com.test.conf.db;

import android.content.Context;
import android.database.Cursor;

import com.test.conf.App;
import com.test.conf.db.data.SessionTemplate;
import com.test.conf.db.data.SessionTemplateFields;
import com.test.conf.tool.LogTool;

import java.util.ArrayList;

public class DBTableSessionTemplate extends ConfSqlAdapterBaseClass {
	public final static String TABLE_NAME = "SessionTemplate";
	public final static String TABLE_NAME_FIELDS = "SessionTemplateFields";

	public DBTableSessionTemplate(Context con) {
		super(con);
	}

	/**
	 * Returns null if the adapter will not open, the template query gives no cursor, or anything
	 * throws; the catch also closes the adapter when it exists.
	 */
	public static ArrayList<SessionTemplate> getSessionTemplates() {
		DBTableSessionTemplate adapter = null;
		try {
			adapter = new DBTableSessionTemplate(App.CONTEXT);
			if (!adapter.open()) {
				return null;
			}
			Cursor cs = adapter.Query(DBTableSessionTemplate.TABLE_NAME, null, null, null, null, null,
					null, true);
			if (cs == null) {
				adapter.close();
				return null;
			}
			int count = cs.getCount();
			ArrayList<SessionTemplate> arrayList = new ArrayList<SessionTemplate>(count);
			while (cs.moveToNext()) {
				SessionTemplate item = SessionTemplate.parseStatic(cs);
				if (item != null) {
					// adapter must still be open here, so this stays ahead of adapter.close().
					item.setFields(getSessionTemplateFields(item, adapter));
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
	 * Called only from the loop in getSessionTemplates, with the adapter open and st non-null
	 * because unparsed rows are skipped there. It returns null when the field query gives no
	 * cursor.
	 */
	private static ArrayList<SessionTemplateFields> getSessionTemplateFields(SessionTemplate st,
			DBTableSessionTemplate adapter) {

		String selection = "stid = ?";
		String[] selctionArgs = { String.valueOf(st.stid) };

		Cursor cs = adapter.Query(DBTableSessionTemplate.TABLE_NAME_FIELDS, null, selection, selctionArgs,
				null, null, " orderid ASC ", false);
		if (cs == null) {
			return null;
		}
		int count = cs.getCount();
		ArrayList<SessionTemplateFields> arrayList = new ArrayList<SessionTemplateFields>(count);
		while (cs.moveToNext()) {
			// A row that parses to null is left out, so the list can be shorter than count.
			SessionTemplateFields item = SessionTemplateFields.parse(cs);
			if (item != null) {

				arrayList.add(item);
			}
		}

		cs.close();
		return arrayList;
	}
}
