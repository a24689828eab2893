/*
 * Turns the agenda part of a sync response into template, session and item lists and writes them
 * to SQLite. init reads each list from the JSON object under its lowercased type name, so
 * "SessionTemplate" is looked up as "sessiontemplate", and drops null entries from both content
 * lists. doRealDB must run after init and writes the lists in a fixed order: templates, then
 * sessions, then items. It then clears SessionCache. mSendBroadcast decides whether each of the
 * three stages reports progress.
 */
package com.test.conf.api.all;

import android.database.sqlite.SQLiteDatabase;

import com.test.conf.api.common.ReuseResponsebean;
import com.test.conf.common.BroadcastCenter;
import com.test.conf.data.SessionCache;
import com.test.conf.db.DBOperate;
import com.test.conf.db.data.Item;
import com.test.conf.db.data.ItemTemplate;
import com.test.conf.db.data.ItemTemplateContent;
import com.test.conf.db.data.ItemTemplateFields;
import com.test.conf.db.data.Session;
import com.test.conf.db.data.SessionTemplate;
import com.test.conf.db.data.SessionTemplateContent;
import com.test.conf.db.data.SessionTemplateFields;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AgendaBean  extends ReuseResponsebean {
	/**
	 * Template lists, written first in doRealDB.
	 */
	ArrayList<SessionTemplate> sessionTemplates;
	ArrayList<SessionTemplateFields> sessionTemplateFields;
	ArrayList<ItemTemplate> itemTemplates;
	ArrayList<ItemTemplateFields> itemTemplateFields;
	
	/**
	 * Session rows and their template content, written together as the second stage.
	 */
	ArrayList<Session> sessions;
	ArrayList<SessionTemplateContent> sessionTemplateContents;
	
	/**
	 * Item rows and their template content, written last.
	 */
	ArrayList<Item> items;
	ArrayList<ItemTemplateContent> itemTemplateContents;

    /**
     * False by default, so the bean sends no progress broadcasts unless AllBean switches it on
     * before doRealDB.
     */
    public boolean mSendBroadcast = false;
	
	@Override
	public void init(JSONObject dataObject) throws JSONException {
		sessionTemplates = SessionTemplate.parse(dataObject.optJSONArray("SessionTemplate".toLowerCase()));
		sessionTemplateFields =  SessionTemplateFields.parse(dataObject.optJSONArray("SessionTemplateFields".toLowerCase()));
		itemTemplates = ItemTemplate.parse(dataObject.optJSONArray("ItemTemplate".toLowerCase()));
		itemTemplateFields = ItemTemplateFields.parse(dataObject.optJSONArray("ItemTemplateFields".toLowerCase()));
		
		sessions = Session.parse(dataObject.optJSONArray("Session".toLowerCase()));
		sessionTemplateContents = SessionTemplateContent.parse(dataObject.optJSONArray("SessionTemplateContent".toLowerCase()));
		
		items = Item.parse(dataObject.optJSONArray("Item".toLowerCase()));
		itemTemplateContents = ItemTemplateContent.parse(dataObject.optJSONArray("ItemTemplateContent".toLowerCase()));
		
		// Runs after parsing, so only the filtered content lists reach the database.
		sessionTemplateContents = SessionTemplateContent.filterNullContent(sessionTemplateContents);
		itemTemplateContents = ItemTemplateContent.filterNullContent(itemTemplateContents);
	}

	@Override
	public boolean doRealDB(SQLiteDatabase db) {
        // Progress steps 5, 6 and 7 match the three write stages below.
        if(mSendBroadcast)BroadcastCenter.sendBroadcastAllParse("Store received data to database: Template", AllBean.PROGRESS_DB_AGENDA_TEMPLATE);
		DBOperate.clearAllAndInsert(db, "SessionTemplate", sessionTemplates);
		DBOperate.clearAllAndInsert(db, "SessionTemplateFields", sessionTemplateFields);
		DBOperate.clearAllAndInsert(db, "ItemTemplate", itemTemplates);
		DBOperate.clearAllAndInsert(db, "ItemTemplateFields", itemTemplateFields);
		
        if(mSendBroadcast)BroadcastCenter.sendBroadcastAllParse("Store received data to database: Session", AllBean.PROGRESS_DB_AGENDA_SESSION);
		// The user's own sessions (negative sid, see AddACustomizedSessionActivity) stay; only the
		// conference's rows are replaced.
		db.delete("Session", "sid >= ?", new String[] { "0" });
		DBOperate.replaceAll(db, "Session", sessions);
		DBOperate.clearAllAndInsert(db, "SessionTemplateContent", sessionTemplateContents);

        if(mSendBroadcast)BroadcastCenter.sendBroadcastAllParse("Store received data to database: Item", AllBean.PROGRESS_DB_AGENDA_ITEM);
		DBOperate.clearAllAndInsert(db, "Item", items);
		DBOperate.clearAllAndInsert(db, "ItemTemplateContent", itemTemplateContents);
		
		// Clears cached session data only after every agenda table has been rewritten.
		SessionCache.clearAllCache();
		// Returns true whatever the writes did.
		return true;
	}	
}
