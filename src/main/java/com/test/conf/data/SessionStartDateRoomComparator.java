/*
 * Orders sessions by calendar day of their start (year, then month, then day), and within a day by
 * room name. The time of day is ignored. Sessions with a null start time or a Long.MIN_VALUE start
 * sort before dated ones.
 */
package com.test.conf.data;

import com.test.conf.db.data.Session;

import java.util.Comparator;

public class SessionStartDateRoomComparator implements Comparator<Session> {

	@Override
	public int compare(Session object1, Session object2) {
		// The first argument is checked first, so when both sessions are null -1 is returned.
		if (object1 == null || object1.starttime == null) {
			return -1;
		}
		if (object2 == null || object2.starttime == null) {
			return 1;
		}
		MyDate date1 = object1.starttime;
		if (date1.getMilliseconds() == Long.MIN_VALUE) {
			return -1;
		}
		MyDate date2 = object2.starttime;
		if (date2.getMilliseconds() == Long.MIN_VALUE) {
			return 1;
		}

		int year1 = date1.getYear();
		int year2 = date2.getYear();
		if (year1 < year2) {
			return -1;
		} else if (year1 > year2) {
			return 1;
		}

		int month1 = date1.getMonth();
		int month2 = date2.getMonth();
		if (month1 < month2) {
			return -1;
		} else if (month1 > month2) {
			return 1;
		}

		int day1 = date1.getDay();
		int day2 = date2.getDay();
		if (day1 < day2) {
			return -1;
		} else if (day1 > day2) {
			return 1;
		}

		// A null room sorts before any named room on the same day.
		if (object1.room == null)
			return -1;
		if (object2.room == null)
			return 1;

		return object1.room.compareTo(object2.room);
	}
}
