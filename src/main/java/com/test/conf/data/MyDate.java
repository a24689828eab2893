package com.test.conf.data;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A point in time (epoch milliseconds) read in the local time zone. Months are 1-based (1 is
 * January). AddDays and addTimes return new dates and leave this one unchanged.
 */
public class MyDate {

	private static final String pattern = "yyyy-MM-dd HH:mm";

	private final long mMilliseconds;

	public MyDate() {
		this(System.currentTimeMillis());
	}

	public MyDate(long milliseconds) {
		mMilliseconds = milliseconds;
	}

	/**
	 * Local midnight of the given day; month is 1 to 12.
	 */
	public MyDate(int year, int month, int day) {
		this(year, month, day, 0, 0, 0);
	}

	public MyDate(int year, int month, int day, int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute, second);
		mMilliseconds = c.getTimeInMillis();
	}

	private Calendar getCalendar() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mMilliseconds);
		return c;
	}

	public long getTime() {
		return mMilliseconds;
	}

	public long getMilliseconds() {
		return mMilliseconds;
	}

	public int getYear() {
		return getCalendar().get(Calendar.YEAR);
	}

	// 1 to 12
	public int getMonth() {
		return getCalendar().get(Calendar.MONTH) + 1;
	}

	// day of month
	public int getDay() {
		return getCalendar().get(Calendar.DAY_OF_MONTH);
	}

	public int getHours() {
		return getCalendar().get(Calendar.HOUR_OF_DAY);
	}

	public int getMinutes() {
		return getCalendar().get(Calendar.MINUTE);
	}

	/**
	 * Moves by calendar days, so the time of day stays the same across daylight saving changes.
	 */
	public MyDate AddDays(int days) {
		Calendar c = getCalendar();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new MyDate(c.getTimeInMillis());
	}

	public MyDate addTimes(long milliseconds) {
		return new MyDate(mMilliseconds + milliseconds);
	}

	// this - date, in milliseconds
	public long subtract(MyDate date) {
		return mMilliseconds - date.mMilliseconds;
	}

	public boolean isSameDay(MyDate date) {
		return date != null && getYear() == date.getYear()
				&& getMonth() == date.getMonth() && getDay() == date.getDay();
	}

	@Override
	public String toString() {
		return new SimpleDateFormat(pattern).format(new Date(mMilliseconds));
	}
}
