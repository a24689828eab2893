/*
 * Holds one agenda session (times, room, template id) from server JSON or a SQLite row, together
 * with its template contents keyed by field id and its items keyed by item id. Contents and items
 * are attached through the add methods, which reject entries whose sid differs, and item template
 * contents need their item attached first. The adapter methods copy these maps into lists for the
 * agenda screens, using the template that SessionCache holds for stid. The static helpers compare
 * times to the second and test two sessions for overlapping intervals.
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.activity.agenda.adapter.ASessionItemAdapter;
import com.test.conf.activity.agenda.adapter.AgendaSessionItemAdapter;
import com.test.conf.activity.agenda.adapter.AgendaSessionTemplateContentAdapter;
import com.test.conf.data.MyDate;
import com.test.conf.data.SessionCache;
import com.test.conf.db.SQL;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.TimeTool;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Session extends DBData implements SessionOrItem{
	public long sid;
	public long cid;
	public String title;
	public String description;
	public MyDate starttime;
	public MyDate endtime;
	public String room;
	/**
	 * -1 when the server sends no template id; the adapters look this id up in SessionCache.
	 */
	public long stid = -1;
	/**
	 * Keyed by field id; a later content with the same fid replaces the earlier one.
	 */
	public HashMap<Integer, SessionTemplateContent> templateContents;
	public HashMap<Integer, Item> items;
	public Session() {
	}

	public static Session parse(JSONObject json) {
		if (json == null) return null;
		Session out = new Session();
		out.sid = json.optLong("sid");
		out.cid = json.optLong("cid");
		out.title = json.optString("title");
		out.description = json.optString("description");
		out.starttime = getMyDateFromServer(json, "starttime");
		out.endtime = getMyDateFromServer(json, "endtime");
		out.room = json.optString("room");
		// Only stid keeps -1 when missing; the other ids fall back to 0.
		out.stid = json.optLong("stid", -1);
		return out;
	}

	public static ArrayList<Session> parse(JSONArray jsonArray) throws JSONException {
		if (jsonArray == null || jsonArray.length() == 0) return null;
		int len = jsonArray.length();
		ArrayList<Session> out = new ArrayList<Session>(len);
		for (int i = 0; i < len; i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			Session data = parse(json);
			out.add(data);
		}
		return out;
	}

	public Session(Cursor cur, SQLiteDatabase db) {
		super(cur, db);
		success = parse(cur);
	}

	public String getTitle() {
		// Gives a visible placeholder instead of null for display.
		return title == null ? "[null]" : title;
	}

	public boolean parse(Cursor cur) {
		if (cur == null) return false;
		sid = SQL.GetLong(cur, "sid");
		cid = SQL.GetLong(cur, "cid");
		title = SQL.GetString(cur, "title");
		description = SQL.GetString(cur, "description");
		starttime = SQL.getMyDate(cur, "starttime");
		endtime = SQL.getMyDate(cur, "endtime");
		room = SQL.GetString(cur, "room");
		stid = SQL.GetLong(cur, "stid");
		
		// These formatted strings are used only for the log line below.
		String strDate = TimeTool.getLocalDateShortDate(starttime);
		String strTime = TimeTool.getLocalDateShortTime(starttime);
		LogTool.e("Session:"+starttime.toString()+":"+strDate+":"+strTime);
		return true;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues out = new ContentValues(8);
		out.put("sid", sid);
		out.put("cid", cid);
		out.put("title", title);
		out.put("description", description);
		cvput(out, "starttime", starttime);
		cvput(out, "endtime", endtime);
		out.put("room", room);
		out.put("stid", stid);
		return out;
	}

	public Item getItem(int iid){
		return items == null? null: items.get(iid);
	}
	
	public boolean addTemplateContent(SessionTemplateContent data) {
		if (data == null) return false;
		// Content for another session is refused, so the map only holds entries of this sid.
		if (data.sid != sid) return false;
		if (templateContents == null) {
			templateContents = new HashMap<Integer,SessionTemplateContent>(2);
		}

		templateContents.put(data.fid, data);
		return true;
	}
	
	public boolean addItem(Item data) {
		if (data == null || data.sid != sid) {
			LogTool.e(this,"add wrong item");
			return false;
		}
		if (items == null) {
			items = new HashMap<Integer,Item>(2);
		}

		items.put(data.iid, data);
		// Sets the back-reference so the item can reach its session.
		data.session = this;
		return true;
	}
	public boolean isSameDay(Session t) {
		// Two sessions with no start time count as the same day; only one missing counts as
		// different.
		if (this.starttime == null){
			if(t.starttime == null) return true;
			else return false;
		}
		
		if(t.starttime == null) return false;
		
		return this.starttime.getDay() == t.starttime.getDay()
				&& 	this.starttime.getMonth() == t.starttime.getMonth()
					&& this.starttime.getYear() == t.starttime.getYear();
	}
	public boolean addItemTemplateContent(ItemTemplateContent data){
		if (data == null) return false;
		if (data.sid != sid) return false;
		// The item must already have been attached with addItem, otherwise the content is refused.
		if (items == null) return false;
		Item item = items.get(data.iid);
		if(item == null) return false;
		item.addTemplateContent(data);
		return true;
	}
	/**
	 * 如果本方起始时间比对方早返回-1，晚返回1，相等返回0
	 */
	public int compareTime(MyDate stime, MyDate ptime){
		// Times are cut to whole seconds, so 10:00:00.100 and 10:00:00.900 compare equal. A null
		// stime counts as later than any time; a null ptime makes the result -1.
		if(stime == null) return ptime==null?0:1;
		if(ptime == null) return -1;
		long n = ptime.getTime() / 1000;
		long p = stime.getTime() / 1000;
		return (n == p)? 0
				:( (n > p)? 1: -1);
	}
	public int compareStartTime(Session n){
		// The other session's time goes in as stime and this one's as ptime, so the result is 1
		// when this session starts later.
		return compareTime(n.starttime, this.starttime);
	}
	public int compareEndTime(Session n){
		return compareTime(n.endtime, this.endtime);
	}
	public boolean isSamTime(Session n){
		// Both start and end must match to the second.
		return (compareStartTime(n) == 0) && (compareEndTime(n) == 0);
	}
	public AgendaSessionTemplateContentAdapter<SessionTemplate, SessionTemplateContent> getSessionTemplateContentAdapter(Context ctx, boolean loadDetail) {
		// Without a cached template all contents are listed unfiltered and the adapter gets a null
		// template; with one, getContent may drop detail fields when loadDetail is false.
		if (templateContents == null) return null;
		SessionTemplate st = SessionCache.getSessionTemplate(stid);
		ArrayList<SessionTemplateContent> data;
		if(st == null) {
			data = new ArrayList<SessionTemplateContent>(templateContents.size());
			data.addAll(templateContents.values());
		} else {
			data = st.getContent(templateContents, loadDetail);
		}
		AgendaSessionTemplateContentAdapter<SessionTemplate, SessionTemplateContent> out = new AgendaSessionTemplateContentAdapter<SessionTemplate, SessionTemplateContent>(ctx, st);
		out.setDatas(data);
		return out;
	}
	public AgendaSessionItemAdapter getAgendaSessionItemAdapter(Context ctx){
		if(items == null) return null;
		// List order follows the HashMap's iteration order, not start time.
		ArrayList<Item> data = new ArrayList<Item>(items.size());
		data.addAll(items.values());
		ItemTemplate it = null;
		SessionTemplate st = SessionCache.getSessionTemplate(stid);
		if(st != null){
			it = st.itemTemplate;
		}
		AgendaSessionItemAdapter out = new AgendaSessionItemAdapter(ctx, it);
		out.setDatas(data);
		return out;
	}
	public ASessionItemAdapter GetASessionItemAdapter(Context ctx){
		if(items == null) return null;
		ArrayList<Item> data = new ArrayList<Item>(items.size());
		data.addAll(items.values());
		ASessionItemAdapter out = new ASessionItemAdapter(ctx);
		out.setDatas(data);
		return out;
	}
	public String thisToSql(){
		// Both times must be non-null; they are written as millisecond values.
		return toSql(sid, cid, title, description, starttime.getTime(), endtime.getTime(), room, stid);
	}
	public static String toSql(long sid, long cid, String title, String description, long stime, long etime, String room, long stid) {
		return String.format("insert into Session(sid, cid, title, description, starttime, endtime, room, stid) VALUES(%d,%d,%s,%s,%d,%d,%s,%d);",
				sid, cid, escape(title), escape(description), stime, etime, escape(room), stid);
	}

	// Doubles quotes and wraps the value in them as an SQL string literal; null gives SQL NULL
	private static String escape(String value) {
		// Because escape adds the quotes itself, the format string uses bare %s, which lets a null
		// become SQL NULL.
		return value == null ? "NULL" : "\"" + value.replace("\"", "\"\"") + "\"";
	}

	@Override
	public String getText() {
		return title;
	}
	

	public static boolean isConflict(Session curSession, Session nextSession){
		// Starts as a conflict and is cleared when either interval ends at or before the other
		// starts, so 9:00–10:00 and 10:00–11:00 do not conflict. Any null session or time also
		// gives false.
		boolean result = true;
		if((curSession != null) && (curSession.starttime != null) && (curSession.endtime != null)
				&&(nextSession != null) && (nextSession.starttime != null) && (nextSession.endtime != null)){
			
			long et0= curSession.endtime.getTime();
			long st0= curSession.starttime.getTime();
			long et1= nextSession.endtime.getTime();
			long st1= nextSession.starttime.getTime();
			
			LogTool.d(st0+","+et0+" - "+st1+","+et1);
			if(et0 <= st1){
				LogTool.d("et0 >= st1:"+et0+","+st1);
				result = false;
				
			} else if(et1 <= st0){
				LogTool.d("et1 >= st0:"+et1+","+st0);
				result = false;
			}
		} else {
			result = false;
		}
		
		return result;
	}

	@Override
	public MyDate getStartDate() {
		return starttime;
	}

	@Override
	public MyDate getEndDate() {
		return endtime;
	}

	@Override
	public long getSid() {
		return sid;
	}

	@Override
	public int getIid() {
		// A session has no item id, so -1 is returned.
		return -1;
	}

	@Override
	public boolean isSession() {
		return true;
	}

	@Override
	public int getType() {
		// A negative sid marks the user's own session, any other sid a conference session.
		if(sid < 0){
			return TYPE_MY_SESSION;
		} else {
			return TYPE_CONF_SESSION;
		}
	}
}
