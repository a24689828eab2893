/*
 * Passes conference lookups straight to DBCall, keeping no copy of its own.
 */
package com.test.conf.data;

import com.test.conf.DBCall;
import com.test.conf.db.data.Conference;

public class ConferenceCache {

	public static Conference getConference() {
		return DBCall.getConference();
	}
}
