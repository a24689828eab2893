/*
 * Calls create on the conference, session and venue SQL classes, in that order.
 */
package com.test.conf.db;

import com.test.conf.db.sql.SqlConference;
import com.test.conf.db.sql.SqlSession;
import com.test.conf.db.sql.SqlVenue;

public class CreateDBSql {

	public static void create() {
		SqlConference.create();
		SqlSession.create();
		SqlVenue.create();
	}
}
