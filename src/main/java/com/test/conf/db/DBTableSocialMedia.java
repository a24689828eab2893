/*
 * Returns every SocialMedia row through DBLoadAll, with no selection or arguments passed.
 */
package com.test.conf.db;

import android.content.Context;

import com.test.conf.db.data.SocialMedia;

import java.util.ArrayList;

public class DBTableSocialMedia extends ConfSqlAdapterBaseClass {
	public final static String TABLE_NAME = "SocialMedia";

	public DBTableSocialMedia(Context con) {
		super(con);
	}

	public static ArrayList<SocialMedia> getAllSocialMedias() {
		return DBLoadAll.loadAllDatas(TABLE_NAME, SocialMedia.class, null, null);
	}
}
