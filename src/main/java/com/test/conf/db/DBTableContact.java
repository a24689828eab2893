/*
 * Reads every Contact row with a connection of its own; an empty table or any error gives null,
 * not an empty list.
 */
package com.test.conf.db;

import android.content.Context;

import com.test.conf.db.data.Contact;

import java.util.ArrayList;

public class DBTableContact extends ConfSqlAdapterBaseClass {

	public static final String TABLE_NAME = "Contact";

	public DBTableContact(Context con) {
		super(con);
	}
	
	public static ArrayList<Contact> getAllContacts() {
		return DBLoadAll.loadAllDatas(TABLE_NAME, Contact.class, null, null);
	}

}
