/*
 * Holds one conference record and converts it between server JSON, a database cursor,
 * ContentValues and a literal insert statement. Server JSON gives the start and end as timestamps
 * in seconds, which DBData turns into MyDate. The cursor path rebuilds the dates from stored longs
 * with TimeTool.getLocalDate, and getContentValues writes them back through cvput as
 * date.getTime(). The constructor taking a cursor records parse's result in the inherited success
 * flag.
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.data.MyDate;
import com.test.conf.db.SQL;
import com.test.conf.tool.TimeTool;

import java.util.Locale;

import org.json.JSONObject;

public class Conference extends DBData{

	public long cid; //unique conference identification
	public String conf_title; //conference title
	public String conf_title_abb; //conference title abbreviation
	public MyDate conf_start; //conference start date
	public MyDate conf_end; //conference end date
	public String conf_citys; // city name where the conference holds
	public double timezone; // timezone where the conference holds
	public String website; // website of the conference
	public String description; // conference description
	public String icon; // conference icon URL
	public String launch_pic; // conference launch image URL
	public String keywords; // conference keywords
	public long create_time; // the time created
	public long update_time; // the time updated
	
	public Conference() {
	}

	public static Conference parse(JSONObject object) {
		if( object == null ) {
			return null;
		}
		Conference conf = new Conference();
		conf.cid = object.optLong("cid");
		conf.conf_title = object.optString("conf_title");
		conf.conf_title_abb = object.optString("conf_title_abb");
		// An absent key reads as 0 seconds, giving a MyDate built from 0.
		conf.conf_start = getMyDateFromServer(object, "conf_start");
		conf.conf_end  = getMyDateFromServer(object, "conf_end");
		conf.conf_citys = object.optString("conf_citys");
		conf.timezone = object.optDouble("timezone");
		conf.website = object.optString("website");
		conf.description = object.optString("description");
		conf.icon = object.optString("icon");
		conf.launch_pic = object.optString("launch_pic");
		conf.keywords = object.optString("keywords");
		conf.create_time = object.optLong("create_time");
		conf.update_time = object.optLong("update_time");
		return conf;
	}

	public Conference(Cursor cs, SQLiteDatabase db) {
		super(cs, db);
		success = parse(cs );
	}
	
	/**
	 * Returns false only for a null cursor, and true after reading every column otherwise.
	 */
	public boolean parse(Cursor cs) {
		if( cs == null ) {
			return false;
		}
		
		cid = SQL.GetLong(cs, "cid");
		conf_title = SQL.GetString(cs, "conf_title");
		conf_title_abb = SQL.GetString(cs, "conf_title_abb");
		// Dates are stored as longs, the values cvput wrote from MyDate.getTime(), and are rebuilt
		// here by TimeTool.getLocalDate.
		conf_start = TimeTool.getLocalDate(SQL.GetLong(cs, "conf_start"));
		conf_end = TimeTool.getLocalDate(SQL.GetLong(cs, "conf_end"));
		conf_citys = SQL.GetString(cs, "conf_citys");
		timezone = SQL.GetFloat(cs, "timezone");
		website = SQL.GetString(cs, "website");
		description = SQL.GetString(cs, "description");
		icon = SQL.GetImageUrl(cs, "icon");
		launch_pic = SQL.GetImageUrl(cs, "launch_pic");
		keywords = SQL.GetString(cs, "keywords");
		create_time = SQL.GetLong(cs, "create_time");
		update_time = SQL.GetLong(cs, "update_time");
		return true;
	}


	@Override
	public ContentValues getContentValues() {
		// The capacity is only an initial size hint. Fourteen columns are put, and the two dates
		// are left out when they are null.
		ContentValues cv = new ContentValues(17);
		cv.put("cid", cid);
		cv.put("conf_title", conf_title);
		cv.put("conf_title_abb", conf_title_abb);
		// cvput skips a null date, so the column is absent from the values rather than set to
		// null.
		cvput(cv, "conf_start", conf_start);
		cvput(cv, "conf_end", conf_end);
		cv.put("conf_citys", conf_citys);
		cv.put("timezone", timezone);
		cv.put("website", website);
		cv.put("description", description);
		cv.put("icon",  icon);
		cv.put("launch_pic", launch_pic);
		cv.put("keywords", keywords);
		cv.put("create_time", create_time);
		cv.put("update_time", update_time);
		return cv;
	}
	
	public static String toSql(long cid, String conf_title, String conf_title_abb, long conf_start, long conf_end,
							   String conf_citys, float timezone, String website, String description, String icon, String launch_pic,
							   String keywords, 
							   long create_time, long update_time) {
		// Dates come in as raw longs and are written unquoted with %d. %f formats a timezone of
		// 5.5 as 5.500000, and Locale.US fixes '.' as the separator. Every string goes through
		// quote, so embedded quotes are doubled and a null value becomes 'null'.
		return String.format(Locale.US, "insert into conference(cid, conf_title, conf_title_abb, conf_start, conf_end, conf_citys, timezone,"
							+ "website, description, icon, launch_pic, keywords, create_time, update_time) "
							+ "VALUES(%d,%s,%s,%d,%d,%s,%f,%s,%s,%s,%s,%s,%d,%d );",
							cid, quote(conf_title), quote(conf_title_abb), conf_start, conf_end, quote(conf_citys), timezone,
							quote(website), quote(description),
							quote(icon), quote(launch_pic), quote(keywords), 
							create_time, update_time);
	}

	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
}
