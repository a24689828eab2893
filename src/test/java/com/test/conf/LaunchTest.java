package com.test.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.test.conf.activity.LaunchActivity;
import com.test.conf.activity.MainActivity;
import com.test.conf.db.ConfSqlAdapterBaseClass;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AppTestBase {

	@Test
	public void launchStoresConferenceAndOpensMain() {
		ActivityController<LaunchActivity> c = launch();
		Intent next = nextStarted(c.get());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		String progress = ((TextView) c.get().findViewById(R.id.textViewProgress)).getText().toString();
		assertTrue(progress, progress.matches("\\d+/10: .*"));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				c.get().getDatabasePath(ConfSqlAdapterBaseClass.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(22, count(db, "Session"));
		assertEquals(2, count(db, "Building"));
		assertEquals(3, count(db, "poster"));
		db.close();
	}

	/**
	 * The table name is pasted straight into the query, and the single result row holds the count.
	 */
	static int count(SQLiteDatabase db, String table) {
		Cursor cursor = db.rawQuery("select count(*) from " + table, null);
		cursor.moveToFirst();
		int n = cursor.getInt(0);
		cursor.close();
		return n;
	}
}
