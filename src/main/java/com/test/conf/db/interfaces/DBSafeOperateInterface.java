/*
 * Callback given an SQLiteDatabase to work on, returning a boolean result.
 */
package com.test.conf.db.interfaces;

import android.database.sqlite.SQLiteDatabase;

/**
 * DBSafe的数据库操作接口
 */
public interface DBSafeOperateInterface {
	public boolean doRealDB(SQLiteDatabase db);
}
