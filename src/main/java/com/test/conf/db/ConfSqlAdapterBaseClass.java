/*
 * Opens the conference SQLite database only after confirming its file is present on the device. It
 * also offers two static entry points: safeOpeate runs one caller-supplied operation on a
 * short-lived connection, and startCopyConfDBToPhone runs FileUtility's copy of DB_NAME in the
 * background and reports the outcome to a listener on the UI thread. The static isCreated flag is
 * shared by every instance and subclass, so once one check finds the file, later opens skip the
 * file-system lookup.
 */
package com.test.conf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.test.conf.App;
import com.test.conf.db.interfaces.DBSafeOperateInterface;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.FileUtility;
import com.test.conf.tool.LogTool;

public class ConfSqlAdapterBaseClass extends SqlAdapterBaseClass {

	public static final String DB_NAME = "conf.sqlite";

	protected static final int DB_VERSION = 1;

	/**
	 * Set only by checkDB, and this class never clears it once it is true, so the file is looked
	 * up only until the first time it is found.
	 */
	public static boolean isCreated = false;

	public ConfSqlAdapterBaseClass(Context con) {
		super(con, DB_NAME, DB_VERSION);
	}

	@Override
	public boolean open() {
		if (!checkDB()) {
			return false;
		}
		return super.open();
	}

	@Override
	public boolean open(boolean justRead) {
		if (!checkDB()) {
			return false;
		}
		return super.open(justRead);
	}

	/**
	 * Returns true at once when an earlier call found the file; otherwise it looks again on each
	 * call, so opens keep failing until the file appears.
	 */
	public boolean checkDB() {
		if (isCreated) {
			return true;
		}
		isCreated = FileUtility.isDBFileExits(mContext, DB_NAME);
		if (!isCreated) {
			LogTool.e("DB file is not exist");
			return false;
		}
		return true;
	}

	public static <T extends DBSafeOperateInterface> boolean safeOpeate(
			T operation) {
		DBTableSession adapter = null;
		try {
			// Each call opens its own adapter and closes it after doRealDB, also when it throws. It
			// returns false when opening fails or anything throws.
			adapter = new DBTableSession(App.CONTEXT);
			if (!adapter.open()) {
				return false;
			}
			SQLiteDatabase db = adapter.getDB();
			boolean result = operation.doRealDB(db);
			adapter.close();
			return result;
		} catch (Exception e) {
			LogTool.e("deleteSession:" + e.getMessage());
			if (adapter != null) {
				adapter.close();
			}
			return false;
		}
	}

	public static AsyncTask startCopyConfDBToPhone(
			final SimpleInterface<Boolean> finishListener) {
		AsyncTask<Void, Void, Integer> asyncTask = new AsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				return FileUtility.CopyDBFromAssertToDBPath(App.CONTEXT,
						DB_NAME, DB_NAME, true);
			}

			@Override
			protected void onPostExecute(Integer result) {
				// Only the two failure codes set false; any other result, including codes not
				// listed here, is reported as success.
				Boolean isSuccess = true;
				switch (result) {
				case FileUtility.COPY_DB_SUCCESS:
					LogTool.d("Success to create Database");
					break;
				case FileUtility.COPY_DB_EXISTS:
					LogTool.d("Database already exists");
					break;
				case FileUtility.COPY_DB_FAIL:
					LogTool.d("Fail to create database.");
					isSuccess = false;
					break;
				case FileUtility.COPY_DB_RENAME_FAIL:
					LogTool.d("Fail to create database: fail to rename.");
					isSuccess = false;
					break;
				}
				if (finishListener != null) {
					finishListener.CallFunction(isSuccess);
				}
			}
		};
		asyncTask.execute();
		return asyncTask;
	}
}
