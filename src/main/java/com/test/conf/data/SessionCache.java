/*
 * Lazily loads sessions and rooms from DBCall into static fields and derives several views from
 * them: an id map, per-room lists, per-day and per-room groupings, and a time-ordered list of
 * concurrent-session groups. Most views are built on first use and reused until clearAllCache
 * resets every field to null. getAllSessions must run before the id map or any room or day view is
 * read, so each derived method calls it first.
 */
package com.test.conf.data;

import com.test.conf.DBCall;
import com.test.conf.db.data.ConferenceTemplate;
import com.test.conf.db.data.ItemTemplate;
import com.test.conf.db.data.Session;
import com.test.conf.db.data.SessionTemplate;
import com.test.conf.tool.LogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class SessionCache {

	/**
	 * Null means no explicit selection; getSelectedSessionRooms then falls back to all rooms.
	 */
	private static ArrayList<String> mSelectedSessionRooms = null;
	private static ArrayList<String> mAllSessionRooms = null;
	private static ArrayList<Session> mAllSessions = null;
	private static HashMap<Long, Session> mMapAllSessions = null;
	private static HashMap<String, ArrayList<Session>> mAllSessionsInRoom = null;//key room
	private static ArrayList<SessionsOnDay> mAllSessionsOnDays = null;
	private static ConferenceTemplate mConferenceTemplate = null;

	/**
	 * Drops every cached view so the next call reloads from the database; the room selection is
	 * reset as well.
	 */
	public static void clearAllCache() {
		mAllSessionRooms = null;
		mAllSessions = null;
		mAllSessionsInRoom = null;
		mAllSessionsOnDays = null;
		mConferenceTemplate = null;
		mMapAllSessions = null;
		mSelectedSessionRooms = null;
	}

	public static ArrayList<String> getSelectedSessionRooms() {
		return mSelectedSessionRooms == null ? getAllSessionRooms() : mSelectedSessionRooms;
	}

	public static void setSelectedSessionRooms(ArrayList<String> selectedSessionRooms) {
		mSelectedSessionRooms = selectedSessionRooms;
	}

	public static ArrayList<String> getAllSessionRooms() {
		if (mAllSessionRooms == null) {
			mAllSessionRooms = DBCall.getAllSessionRooms();
		}
		LogTool.d("getAllSessionRooms:" + (mAllSessionRooms == null ? 0 : mAllSessionRooms.size()));
		return mAllSessionRooms;
	}

	public static int getAllSessionRoomsSize() {
		ArrayList<String> allRooms = getAllSessionRooms();
		return allRooms == null ? 0 : allRooms.size();
	}

	/**
	 * Building the session list also fills mMapAllSessions as a side effect, so the map exists
	 * exactly when the list does. Null sessions are left out of the map but stay in the list.
	 */
	public static ArrayList<Session> getAllSessions() {
		if (mAllSessions == null) {
			mAllSessions = DBCall.getAllSessions();
			if (mAllSessions != null) {
				int size = mAllSessions.size();
				mMapAllSessions = new HashMap<Long, Session>(size);
				Iterator<Session> it = mAllSessions.iterator();
				while (it != null && it.hasNext()) {
					Session session = it.next();
					if (session != null) {
						mMapAllSessions.put(session.sid, session);
					}
				}
			}
		}
		return mAllSessions;
	}

	/**
	 * The map is checked first; on a miss the database is queried directly, and that result is not
	 * added to the cache.
	 */
	public static Session getSession(long sid) {
		Session session = null;
		getAllSessions();
		if (mMapAllSessions != null) {
			session = mMapAllSessions.get(sid);
		}
		if (session == null) {
			session = DBCall.getSession(sid);
		}
		return session;
	}

	public static ArrayList<Session> getSessionsInRoomByLocations(String room) {
		try {
			if (room == null)
				return null;

			ArrayList<Session> sessions = getAllSessions();
			if (sessions == null)
				return null;

			// Built once over all sessions and keyed by room string. A HashMap accepts a null room
			// as its own key, and a room with no sessions returns null.
			if (mAllSessionsInRoom == null) {
				mAllSessionsInRoom = new HashMap<String, ArrayList<Session>>(5);
				Iterator<Session> it = sessions.iterator();
				while (it.hasNext()) {
					Session session = it.next();
					String curRoom = session.room;
					ArrayList<Session> sessionsInThisRoom = mAllSessionsInRoom.get(curRoom);
					if (sessionsInThisRoom == null) {
						sessionsInThisRoom = new ArrayList<Session>(10);
						mAllSessionsInRoom.put(curRoom, sessionsInThisRoom);
					}
					sessionsInThisRoom.add(session);
				}
			}

			return mAllSessionsInRoom.get(room);
		} catch (Exception e) {
			LogTool.e("getSessionsInRoomByLocations:" + e.getMessage());
			return null;
		}
	}

	/**
	 * Returns one SessionsOnDay per calendar day, each reduced to the requested rooms. A day with
	 * none of those rooms is still included, just empty.
	 */
	public static ArrayList<SessionsOnDay> getSessionsInRoomsAtGlance(ArrayList<String> rooms) {
		try {
			if (rooms == null || rooms.size() == 0)
				return null;

			ArrayList<Session> sessions = getAllSessions();
			if (sessions == null || sessions.size() == 0)
				return null;

			if (mAllSessionsOnDays == null) {
				// Sorts a copy so the cached mAllSessions keeps its order for the other views.
				ArrayList<Session> sortedSessions = (ArrayList<Session>)sessions.clone();
				SessionStartDateRoomComparator comparator = new SessionStartDateRoomComparator();
				Collections.sort(sortedSessions, comparator);

				mAllSessionsOnDays = new ArrayList<SessionsOnDay>(3);
				Session session = sortedSessions.get(0);
				SessionsOnDay sodNow = new SessionsOnDay(session.starttime);
				sodNow.addSession(session);
				mAllSessionsOnDays.add(sodNow);
				// first session of the current day
				Session sessionLast = session;
				int size = sortedSessions.size();
				for (int i = 1; i < size; i++) {
					session = sortedSessions.get(i);
					if (session.isSameDay(sessionLast)) {
						sodNow.addSession(session);
					} else {
						sodNow = new SessionsOnDay(session.starttime);
						sodNow.addSession(session);
						mAllSessionsOnDays.add(sodNow);
						sessionLast = session;
					}
				}
			}

			HashSet<String> roomsHashSet = new HashSet<String>(rooms.size());
			for (String room : rooms) {
				roomsHashSet.add(room);
			}
			ArrayList<SessionsOnDay> sessionsResult = new ArrayList<SessionsOnDay>(mAllSessionsOnDays.size());
			for (SessionsOnDay sod : mAllSessionsOnDays) {
				// filter keeps the cached per-room objects rather than copying them, so the result
				// shares them with mAllSessionsOnDays.
				SessionsOnDay sodNew = sod.filter(roomsHashSet);
				sessionsResult.add(sodNew);
			}

			return sessionsResult;
		} catch (Exception e) {
			LogTool.e("getSessionsInRoomsAtGlance:" + e.getMessage());
			return null;
		}
	}

	/**
	 * Returns a flat list that mixes SessionGroup and Session objects. Consecutive sessions with
	 * the same time form one group, and a group of two or more is followed by its member sessions.
	 * Example: A and B at 9:00 and C at 10:00 give [group 0, A, B, group of C].
	 */
	public static ArrayList<Object> getSessionGroupsBySessions(ArrayList<String> rooms) {
		try {
			if (rooms == null || rooms.size() == 0)
				return null;

			ArrayList<Session> sessions = getAllSessions();
			if (sessions == null || sessions.size() == 0)
				return null;

			ArrayList<Session> sortedArrayList = null;
			int roomSize = rooms.size();
			int allRoomsSize = getAllSessionRoomsSize();
			// Selecting only some rooms triggers a k-way merge of those rooms' lists by start
			// time. When the count equals the number of all rooms, the full session list is used
			// in its stored order.
			if (roomSize != allRoomsSize) {
				ArrayList<ArrayList<Session>> selectedSessions = new ArrayList<ArrayList<Session>>(roomSize);
				int totalSessionSize = 0;
				for (String room : rooms) {
					ArrayList<Session> sessionsInRoom = getSessionsInRoomByLocations(room);
					if (sessionsInRoom == null)
						continue;
					selectedSessions.add(sessionsInRoom);
					totalSessionSize += sessionsInRoom.size();
				}
				int selectedSessionsSize = selectedSessions.size();
				if (selectedSessionsSize == 0) {
					return null;
				}

				ArrayList<Integer> selectedSessionsIndex = new ArrayList<Integer>(selectedSessionsSize);
				ArrayList<Integer> selectedSessionsSizes = new ArrayList<Integer>(selectedSessionsSize);
				for (int i = 0; i < selectedSessionsSize; i++) {
					selectedSessionsIndex.add(0);
					selectedSessionsSizes.add(selectedSessions.get(i).size());
				}

				sortedArrayList = new ArrayList<Session>(totalSessionSize);
				for (int i = 0; i < totalSessionSize; i++) {
					// Each step takes the earliest unconsumed head and advances that list's
					// cursor; -1 means every list is exhausted.
					int chooseIndex = getLessStartTime(selectedSessionsSize, selectedSessions, selectedSessionsIndex, selectedSessionsSizes);
					if (chooseIndex < 0) {
						break;
					}
					ArrayList<Session> chooseArrayList = selectedSessions.get(chooseIndex);
					int indexInChooseArrayList = selectedSessionsIndex.get(chooseIndex);
					Session chooseSession = chooseArrayList.get(indexInChooseArrayList);
					selectedSessionsIndex.set(chooseIndex, indexInChooseArrayList + 1);
					sortedArrayList.add(chooseSession);
				}
			} else {
				sortedArrayList = sessions;
			}

			int sessionsSize = sortedArrayList.size();
			if (sessionsSize == 0)
				return null;

			ArrayList<Object> sessionGroups = new ArrayList<Object>(sessionsSize);
			Session lastSession = sortedArrayList.get(0);
			ArrayList<Session> sameTimeSessions = new ArrayList<Session>(1);
			sameTimeSessions.add(lastSession);

			boolean isLastItem = false;
			int curGroupID = 0;
			if (sessionsSize == 1) {
				SessionGroup sg = new SessionGroup();
				sg.setSessions(sameTimeSessions, curGroupID);
				sessionGroups.add(sg);
				return sessionGroups;
			}

			// isSamTime compares each session with the one before it, not with the first session
			// of the group.
			for (int i = 1; i < sessionsSize; i++) {
				Session session = sortedArrayList.get(i);
				boolean sameGroup = lastSession.isSamTime(session);
				lastSession = session;
				isLastItem = i+1 == sessionsSize;
				// A matching session that is not the last one only extends the run; the group is
				// written when the run breaks or the list ends.
				if (sameGroup && !isLastItem) {// session same time at 'sameTimeSessions'
					sameTimeSessions.add(session);
				} else {
					if (sameGroup) {
						sameTimeSessions.add(session);
					}
					SessionGroup sg = new SessionGroup();
					// setSessions returns groupID+1 for two or more sessions, the same id for a
					// single one and -1 for none. A changed id therefore means a real group was
					// formed, and its sessions are listed after it.
					int newGroupID = sg.setSessions(sameTimeSessions, curGroupID);
					if (newGroupID < 0) {
						return sessionGroups;
					}
					sessionGroups.add(sg);
					if (newGroupID != curGroupID) {
						curGroupID = newGroupID;
						sessionGroups.addAll(sameTimeSessions);
					}
					sameTimeSessions = new ArrayList<Session>(1);
					sameTimeSessions.add(lastSession);

					// If the final session differs from the one before it, it is left alone in
					// sameTimeSessions and needs its own single-session group here.
					if (isLastItem && !sameGroup) {
						SessionGroup sg2 = new SessionGroup();
						sg2.setSessions(sameTimeSessions, curGroupID);
						sessionGroups.add(sg2);
					}
				}
			}
			return sessionGroups;
		} catch (Exception e) {
			LogTool.e("getSessionGroupsBySessions:" + e.getMessage());
			return null;
		}
	}

	/**
	 * Returns the index of the list whose next unconsumed session starts earliest, or -1 when all
	 * cursors are at their list's end. Only a strictly earlier start replaces the current pick, so
	 * ties go to the lowest index. Example: heads 10:00, 9:00, 9:00 return 1.
	 */
	private static int getLessStartTime(int selectedSessionsSize, ArrayList<ArrayList<Session>> selectedSessions, ArrayList<Integer> selectedSessionsIndex, ArrayList<Integer> selectedSessionsSizes) {
		int returnIndex = -1;
		Session lessSession = null;
		for (int i = 0; i < selectedSessionsSize; i++) {
			int index = selectedSessionsIndex.get(i);
			int alSize = selectedSessionsSizes.get(i);
			if (index < alSize) {
				ArrayList<Session> arrayList = selectedSessions.get(i);
				Session sessionTemp = arrayList.get(index);
				if (lessSession == null) {
					lessSession = sessionTemp;
					returnIndex = i;
				} else if (sessionTemp != null) {
					int comparison = sessionTemp.compareStartTime(lessSession);
					if (comparison < 0) {
						lessSession = sessionTemp;
						returnIndex = i;
					}
				}
			}
		}
		return returnIndex;
	}

	/**
	 * Loaded once and kept until clearAllCache; the two lookups below return null when no template
	 * exists.
	 */
	public static ConferenceTemplate getConferenceTemplate() {
		if (mConferenceTemplate == null) {
			mConferenceTemplate = ConferenceTemplate.getTemplate();
		}
		return mConferenceTemplate;
	}

	public static SessionTemplate getSessionTemplate(long stid) {
		ConferenceTemplate conferenceTemplate = getConferenceTemplate();
		if (conferenceTemplate == null) {
			return null;
		}
		return conferenceTemplate.getSessionTemplate(stid);
	}

	public static ItemTemplate getItemTemplate(long itid) {
		ConferenceTemplate conferenceTemplate = getConferenceTemplate();
		if (conferenceTemplate == null) {
			return null;
		}
		return conferenceTemplate.getItemTemplate(itid);
	}
}
