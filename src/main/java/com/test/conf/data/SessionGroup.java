/*
 * Describes one row of the schedule list: either a single session or a numbered set of concurrent
 * sessions. setSessions decides which by the list size. The title, date and time getters then read
 * the single session, or the first session of the set.
 */
package com.test.conf.data;

import com.test.conf.db.data.Session;
import com.test.conf.tool.TimeTool;

import java.util.ArrayList;

public class SessionGroup {
	/**
	 * -1 marks a single session; 0 or more marks a concurrent group, shown one-based in the title.
	 */
	int groupID = -1;
	public Session session;
	public ArrayList<Session> sessions;

	public boolean isGroupSession() {
		return groupID >= 0;
	}

	public String getTitle() {
		if (session == null) {
			return groupID < 0 ? "[null]" : "Concurrent Session " + (groupID+1);
		}
		return session.getTitle();
	}

	public MyDate getDate() {
		Session s = getSessionForDayAndTime();
		if (s == null)
			return null;
		return s.starttime;
	}

	public String getTime() {
		Session s = getSessionForDayAndTime();
		if (s == null)
			return null;
		String stime = TimeTool.getLocalDateShortTime(s.starttime);
		String etime = TimeTool.getLocalDateShortTime(s.endtime);
		return stime + " - " + etime;
	}

	public String getRoom() {
		return session == null ? null : session.room;
	}

	/**
	 * A group is dated by its first session, which shares the group's start time.
	 */
	public Session getSessionForDayAndTime() {
		if (session == null) {
			if (groupID < 0)
				return null;
			if (sessions == null)
				return null;
			if (sessions.size() == 0)
				return null;
			return sessions.get(0);
		} else {
			return session;
		}
	}

	/**
	 * One session clears groupID to -1 and hands the same id back, so the caller's counter only
	 * advances for real groups. Example: [A, B] with groupID 0 returns 1.
	 */
	public int setSessions(ArrayList<Session> sessionList, int groupID) {
		if (sessionList == null) {
			return -1;
		}
		int size = sessionList.size();
		if (size == 0) {
			return -1;
		}
		if (size == 1) {
			this.session = sessionList.get(0);
			this.groupID = -1;
			return groupID;
		}

		this.sessions = sessionList;
		this.groupID = groupID;
		return groupID + 1;
	}
}
