/*
 * Looks up Room rows in a database passed in by the caller, by room name, by rid or by pid. It
 * also lists all rooms and searches rooms by name or address.
 */
package com.test.conf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.db.data.Room;

import java.util.ArrayList;

public class DBTableRoom extends ConfSqlAdapterBaseClass {
	public final static String TABLE_NAME = "Room";

	public DBTableRoom(Context con) {
		super(con);
	}

	/**
	 * The two getRoom overloads differ only by argument type: a String matches the room column and
	 * a long matches rid.
	 */
	public static Room getRoom(SQLiteDatabase db, String room) {
		return DBLoadSingle.loadSingleDatas(TABLE_NAME, db, Room.class,
				"room=?", new String[] { room});
	}

	public static Room getRoom(SQLiteDatabase db, long rid) {
		return DBLoadSingle.loadSingleDatas(TABLE_NAME, db, Room.class,
				"rid=?", new String[] { String.valueOf(rid) });
	}

	public static Room getRoomByPid(SQLiteDatabase db, long pid) {
		return DBLoadSingle.loadSingleDatas(TABLE_NAME, db, Room.class,
				"pid=?", new String[] { String.valueOf(pid) });
	}

	public static ArrayList<Room> getAllRooms(SQLiteDatabase db) {
		return DBLoadAll.loadAllDatas(TABLE_NAME, db, Room.class, null, null);
	}
	
	/**
	 * The same pattern is bound twice, once for each LIKE, so a room matches when its name or its
	 * address contains the words.
	 */
	public static ArrayList<Room> search(SQLiteDatabase db, String searchWords) {
		String sql = "SELECT * FROM Room WHERE (room like ?)"
				+ " OR (address like ?)";
		String pattern = "%" + searchWords + "%";
		return DBLoadAll.loadAllDatasRawQuery(db, Room.class, sql,
				new String[] { pattern, pattern });
	}
}
