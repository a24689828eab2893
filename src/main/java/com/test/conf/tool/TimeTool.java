/*
 * Formats MyDate values into locale-aware strings with Android's DateFormat, returning fixed
 * placeholder text for null dates.
 */
package com.test.conf.tool;

import android.text.format.DateFormat;

import com.test.conf.data.MyDate;

public class TimeTool
{
	/**
	 * Each product is computed in int and then widened; 86,400,000 ms per day fits in int, but
	 * larger multiples would overflow before the cast.
	 */
	public static final long MS_EACH_DAY = ((long)(1000 * 60 * 60 * 24));
	public static final long MS_EACH_MINUTE = ((long)(1000 * 60));
	public static final long MS_EACH_HOUR = ((long)(1000 * 60 * 60));
	public static MyDate getLocalDate(long milliseconds)
	{
		return new MyDate(milliseconds);
	}
	//08:13:33 -> 8:13 am
	public static String getLocalDateShortTime(MyDate date)
	{
		// The placeholder only mirrors the pattern's shape and is not real formatted output.
		if(date == null)return "00:00 am";
		String format = "h:mm aa";
		// DateFormat.format returns a CharSequence, hence the cast; aa yields the locale's am/pm
		// marker.
		return (String) DateFormat.format(format, date.getTime());
	}
	//full month name, day, year
	public static String getLocalDateShortDate(MyDate date)
	{
		if(date == null)return "00 00, 0000";
		String format = "MMMM dd, yyyy";
		return (String) DateFormat.format(format, date.getTime());
	}
	public static String getLocalDateLongDate(long milliseconds)
	{
		MyDate date = getLocalDate(milliseconds);
		return getLocalDateLongDate(date);
	}
	//time, then full month name, day, year
	public static String getLocalDateLongDate(MyDate date)
	{
		if(date == null)return "00:00 am, 00 00, 0000";
		String format = "h:mm aa, MMMM dd, yyyy";
		return (String) DateFormat.format(format, date.getTime());
	}
	//weekday, then full month name, day, year
	public static String getLocalWeekDate(MyDate date)
	{
		if(date == null)return "0000, 0000 00, 0000";
		String format = "EEEE, MMMM dd, yyyy";
		return (String) DateFormat.format(format, date.getTime());
	}
}
