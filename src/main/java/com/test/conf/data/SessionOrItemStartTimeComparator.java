package com.test.conf.data;

import com.test.conf.db.data.SessionOrItem;

import java.util.Comparator;

/**
 * Orders by start time. Missing objects and dates sort first, then Long.MIN_VALUE times; within
 * each of these two groups all compare equal.
 */
public class SessionOrItemStartTimeComparator implements Comparator<SessionOrItem> {

	@Override
	public int compare(SessionOrItem object1, SessionOrItem object2) {
		if (object1 == null || object1.getStartDate() == null) {
			return object2 == null || object2.getStartDate() == null ? 0 : -1;
		}
		if (object2 == null || object2.getStartDate() == null) {
			return 1;
		}
		long time1 = object1.getStartDate().getTime();
		if (time1 == Long.MIN_VALUE) {
			return object2.getStartDate().getTime() == Long.MIN_VALUE ? 0 : -1;
		}
		long time2 = object2.getStartDate().getTime();
		if (time2 == Long.MIN_VALUE) {
			return 1;
		}
		// Explicit comparison avoids the overflow that subtracting two long times could cause.
		return (time1 < time2) ? -1 : ((time1 > time2) ? 1 : 0);
	}
}
