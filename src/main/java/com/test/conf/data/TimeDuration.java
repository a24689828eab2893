/*
 * Holds a span as two minute counts, where a start of Long.MAX_VALUE and an end of Long.MIN_VALUE
 * mark an unset bound; the setters take hours and minutes, and the getters split them back,
 * returning -1 for an unset bound.
 */
package com.test.conf.data;

public class TimeDuration {
	public static long INVALID_START_TIME = Long.MAX_VALUE;
	public static long INVALID_END_TIME = Long.MIN_VALUE;

	public long startTime = INVALID_START_TIME;
	public long endTime = INVALID_END_TIME;

	public void setStartTime(int hours, int minutes) {
		startTime = hours * 60 + minutes;
	}

	public void setEndTime(int hours, int minutes) {
		endTime = hours * 60 + minutes;
	}

	public int getStartHour() {
		// A start of 570 gives hour 9, and 570 % 60 gives minute 30.
		return startTime == INVALID_START_TIME ? -1 : (int) startTime / 60;
	}

	public int getStartMinute() {
		return startTime == INVALID_START_TIME ? -1 : (int) startTime % 60;
	}

	public int getEndHour() {
		return endTime == INVALID_END_TIME ? -1 : (int) endTime / 60;
	}

	public int getEndMinute() {
		return endTime == INVALID_END_TIME ? -1 : (int) endTime % 60;
	}
}
