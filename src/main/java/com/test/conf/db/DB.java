/*
 * Gives the rest of the app static, one-call access to the SQLite tables behind a conference
 * program: sessions, items, rooms and locations, subscriptions, news, Wi-Fi samples and settings.
 * Most methods open a table helper built on App.CONTEXT, take its SQLiteDatabase, pass it to
 * static methods of one or more DBTable classes, close the helper and return the result. Failures
 * are logged through LogTool and turned into null or false. getAllSessions and getAllBuildings
 * join separately loaded tables in memory by id. The room, position, floor plan and building
 * lookups follow the chain pid, fpid, bid through loadPosition and
 * loadFloorPlanAndBuildingForPosition.
 */
package com.test.conf.db;

import android.database.sqlite.SQLiteDatabase;

import com.test.conf.App;
import com.test.conf.DBCall;
import com.test.conf.data.AccountManager;
import com.test.conf.data.MyDate;
import com.test.conf.data.SessionOrItemStartTimeComparator;
import com.test.conf.data.TimeDuration;
import com.test.conf.data.WifiScanBatchData;
import com.test.conf.db.data.Building;
import com.test.conf.db.data.BuildingOrPositionOrRoom;
import com.test.conf.db.data.Conference;
import com.test.conf.db.data.ConferenceTemplate;
import com.test.conf.db.data.Contact;
import com.test.conf.db.data.FloorPlan;
import com.test.conf.db.data.Item;
import com.test.conf.db.data.ItemTemplateContent;
import com.test.conf.db.data.News;
import com.test.conf.db.data.Notification;
import com.test.conf.db.data.Page;
import com.test.conf.db.data.Position;
import com.test.conf.db.data.Poster;
import com.test.conf.db.data.Room;
import com.test.conf.db.data.Session;
import com.test.conf.db.data.SessionOrItem;
import com.test.conf.db.data.SessionTemplateContent;
import com.test.conf.db.data.SocialMedia;
import com.test.conf.db.data.UrlHistory;
import com.test.conf.db.data.UserSubscribe;
import com.test.conf.db.data.WifiData;
import com.test.conf.db.data.WifiPosition;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.TimeCost;
import com.test.conf.tool.TimeTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Every method except getConferenceTemplates is static, so callers use the class name and never
 * keep a DB instance.
 */
public class DB {
    /**
     * Takes no database handle and adds no connection handling of its own. An exception from
     * DBTablePoster is logged and becomes null, so callers cannot tell a failure from a null that
     * the table itself returned.
     */
    public static ArrayList<Poster> getPosters() {
        try {
            return DBTablePoster.getPosters();
        } catch (Exception e) {
            LogTool.e("getAllSessions:" + e.getMessage());
            return null;
        }
    }

    /**
     * Works on a database the caller has already opened and neither opens nor closes it, so the
     * connection stays the caller's. An exception during loading yields null.
     */
    public static Session getSession(SQLiteDatabase db, long sid) {
        try {
            return DBTableSession.loadSession(db, sid);
        } catch (Exception e) {
            LogTool.e("Fail to get sessions:" + sid + ":" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns false if the helper will not open, if DBTableSession.deleteSession reports false, or
     * if anything throws.
     */
    public static boolean deleteSession(long sid) {
        try {
            // A fresh helper is built for each call and must be opened before getDB is used. The
            // later methods follow the same open, getDB, close order.
            DBTableSession dt = new DBTableSession(App.CONTEXT);
            if (!dt.open())
                return false;
            SQLiteDatabase db = dt.getDB();
            boolean ret = DBTableSession.deleteSession(db, sid);
            dt.close();
            return ret;
        } catch (Exception e) {
            LogTool.e("deleteSession:" + e.getMessage());
            return false;
        }
    }

    /**
     * Same lookup as the overload above, but this one owns the connection for the length of the
     * call. A null from loadSession is passed straight through.
     */
    public static Session getSession(long sid) {
        try {
            DBTableSession dt = new DBTableSession(App.CONTEXT);
            if (!dt.open())
                return null;
            SQLiteDatabase db = dt.getDB();
            Session session = DBTableSession.loadSession(db, sid);
            dt.close();
            return session;
        } catch (Exception e) {
            LogTool.e("getAllSessions:" + e.getMessage());
        }
        return null;
    }

    /**
     * An item is addressed by its session id together with its item id. Note the int item id here,
     * against the long ids used elsewhere.
     */
    public static Item getItem(long sid, int iid) {
        try {
            DBTableItem dt = new DBTableItem(App.CONTEXT);
            if (!dt.open())
                return null;
            SQLiteDatabase db = dt.getDB();
            Item item = DBTableItem.loadItem(db, sid, iid);
            dt.close();
            return item;
        } catch (Exception e) {
            LogTool.e("getAllSessions:" + e.getMessage());
        }
        return null;
    }

    /**
     * Builds the whole program graph. Sessions load first, then session template contents, items
     * and item template contents are each attached to their parent session by sid. Returns null if
     * the helper will not open, if the session list is null or if anything throws. A null child
     * list is just skipped, so sessions can come back without those children.
     */
    public static ArrayList<Session> getAllSessions() {
        try {
            DBTableSession dt = new DBTableSession(App.CONTEXT);
            if (!dt.open())
                return null;
            SQLiteDatabase db = dt.getDB();
            // Sets the reference point for the TimeCost.get readings in the debug logs below,
            // which time each load phase.
            TimeCost.mark();
            ArrayList<Session> sessions = DBTableSession.loadAllDatas(db);
            // Closes here because this early return skips the close at the end of the method.
            if (sessions == null) {
                dt.close();
                return null;
            }
            int sessionsSize = sessions.size();
            // Sized to the session count so lookups by sid stay constant-time. If two sessions
            // share a sid, the later one replaces the earlier in the map, so children attach only
            // to it while both stay in the returned list.
            HashMap<Long, Session> mapSessions = new HashMap<Long, Session>(sessionsSize);
            for (Session session : sessions)
                mapSessions.put(session.sid, session);
            LogTool.d("Load Session:" + TimeCost.get());

            ArrayList<SessionTemplateContent> sessionTemplateContents = DBTableSessionTemplateContent.loadAllDatas(db);
            if (sessionTemplateContents != null) {
                // Caches the previous lookup. Consecutive rows with the same sid reuse it, so sids
                // 5, 5, 7 cost two map lookups instead of three. Ungrouped rows are still attached
                // correctly, just with more lookups.
                Session lastSession = null;
                for (SessionTemplateContent data : sessionTemplateContents) {
                    if (lastSession == null || lastSession.sid != data.sid) {
                        lastSession = mapSessions.get(data.sid);
                        // A row whose sid has no session is skipped. lastSession is now null, so
                        // the next row always does a fresh lookup instead of reusing a stale
                        // session.
                        if (lastSession == null) {
                            LogTool.d("This session template content has no related session data:" + data.sid);
                            continue;
                        }
                    }
                    lastSession.addTemplateContent(data);
                }
            }
            LogTool.d("Load Session Template Content:" + TimeCost.get());

            // Items attach with the same cached-lookup pattern, keyed only by sid.
            ArrayList<Item> items = DBTableItem.loadAllDatas(db);
            if (items != null) {
                Session lastSession = null;
                for (Item data : items) {
                    if (lastSession == null || lastSession.sid != data.sid) {
                        lastSession = mapSessions.get(data.sid);
                        if (lastSession == null) {
                            LogTool.d("This session template content has no related session data:" + data.sid);
                            continue;
                        }
                    }
                    lastSession.addItem(data);
                }
            }
            LogTool.d("Load Item:" + TimeCost.get());

            // Item template contents also attach to the owning session by sid, through
            // addItemTemplateContent, rather than to an individual item.
            ArrayList<ItemTemplateContent> itemTemplateContents = DBTableItemTemplateContent.loadAllDatas(db);
            if (itemTemplateContents != null) {
                Session lastSession = null;
                for (ItemTemplateContent data : itemTemplateContents) {
                    if (lastSession == null || lastSession.sid != data.sid) {
                        lastSession = mapSessions.get(data.sid);
                        if (lastSession == null) {
                            LogTool.d("This session template content has no related session data:" + data.sid);
                            continue;
                        }
                    }
                    lastSession.addItemTemplateContent(data);
                }
            }
            LogTool.d("Load Item Template Content:" + TimeCost.get());

            // Reached only when every phase finished. The returned sessions carry all the children
            // attached above.
            dt.close();
            return sessions;
        } catch (Exception e) {
            LogTool.e("getAllSessions:" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns the room strings stored with sessions, as DBTableSession.getAllRooms yields them.
     */
    public static ArrayList<String> getAllSessionRooms() {
        try {
            DBTableSession dt = new DBTableSession(App.CONTEXT);
            if (!dt.open())
                return null;
            ArrayList<String> rooms = DBTableSession.getAllRooms(dt.getDB());
            dt.close();
            return rooms;
        } catch (Exception e) {
            LogTool.e("getAllRooms:" + e.getMessage());
        }
        return null;
    }

    /**
     * Has no try/catch, so an exception from DBTableConference reaches the caller instead of
     * becoming null.
     */
    public static Conference getConference() {
        return DBTableConference.getConference();
    }

    /**
     * An instance method, unlike the rest of the class, so it needs a DB object. It returns
     * whatever ConferenceTemplate.getTemplate gives.
     */
    public ConferenceTemplate getConferenceTemplates() {
        return ConferenceTemplate.getTemplate();
    }

    /**
     * Looks the room up by name. The three flags choose how much of the position, floor plan and
     * building chain is loaded. A null name returns null before any database is opened.
     */
    public static Room getRoomInfo(String room, boolean loadPosition, boolean loadFloorPlan, boolean loadBuilding) {
        try {
            if (room == null)
                return null;
            DBTableRoom dt = new DBTableRoom(App.CONTEXT);
            if (!dt.open())
                return null;
            SQLiteDatabase db = dt.getDB();
            Room rs = DBTableRoom.getRoom(db, room);
            if (rs != null) {
                // loadRoom is false because the room is already in hand. With all three flags
                // false, loadPosition fetches nothing and returns null, so for example
                // getRoomInfo("A", false, false, false) gives the bare room with no links.
                Position ps = loadPosition(db, rs.pid, false, loadPosition, loadFloorPlan, loadBuilding);
                if (ps != null) {
                    // Links room and position both ways and copies floorPlan and building from the
                    // position. Those two stay null when their flags were false or their rows were
                    // missing.
                    ps.room = rs;
                    rs.position = ps;
                    rs.floorPlan = ps.floorPlan;
                    rs.building = ps.building;
                }
            }
            dt.close();
            return rs;
        } catch (Exception e) {
            LogTool.e("getRoomInfo:" + e.getMessage());
        }
        return null;
    }

    /**
     * Lookup by room id. It always asks for the full chain of position, floor plan and building.
     */
    public static Room getRoom(long rid) {
        try {
            DBTableRoom dt = new DBTableRoom(App.CONTEXT);
            if (!dt.open())
                return null;
            SQLiteDatabase db = dt.getDB();
            Room rs = DBTableRoom.getRoom(db, rid);
            if (rs != null) {
                Position ps = loadPosition(db, rs.pid, false, true, true, true);
                if (ps != null) {
                    ps.room = rs;
                    rs.position = ps;
                    rs.floorPlan = ps.floorPlan;
                    rs.building = ps.building;
                }
            }
            dt.close();
            return rs;
        } catch (Exception e) {
            LogTool.e("getRoomInfo:" + e.getMessage());
        }
        return null;
    }

    /**
     * Opens the database through the room helper, but every static call below uses that single
     * handle. All flags are true, so the position comes back with its room, floor plan and
     * building.
     */
    public static Position getPosition(long pid) {
        try {
            DBTableRoom dt = new DBTableRoom(App.CONTEXT);
            if (!dt.open())
                return null;
            SQLiteDatabase db = dt.getDB();
            Position ps = loadPosition(db, pid, true, true, true, true);
            dt.close();
            return ps;
        } catch (Exception e) {
            LogTool.e("getPosition:" + e.getMessage());
        }
        return null;
    }

    /**
     * A position row is read only if at least one of loadPosition, loadFloorPlan and loadBuilding
     * is true. loadRoom alone cannot fetch it, so with only loadRoom true the result is null. The
     * room is found by pid, and the floor plan and building are filled in by the helper below.
     */
    private static Position loadPosition(SQLiteDatabase db, long pid, boolean loadRoom, boolean loadPosition, boolean loadFloorPlan, boolean loadBuilding) {
        Position ps = null;
        if (loadBuilding || loadFloorPlan || loadPosition)
            ps = DBTablePosition.getPosition(db, pid);
        if (ps != null && loadRoom) {
            Room rs = DBTableRoom.getRoomByPid(db, pid);
            ps.room = rs;
        }
        return loadFloorPlanAndBuildingForPosition(db, ps, loadFloorPlan, loadBuilding);
    }

    /**
     * Returns null for a null position. Otherwise it always assigns ps.floorPlan and ps.building,
     * writing null when they were not loaded.
     */
    private static Position loadFloorPlanAndBuildingForPosition(SQLiteDatabase db, Position ps, boolean loadFloorPlan, boolean loadBuilding) {
        if (ps == null)
            return null;
        FloorPlan fp = null;
        Building bd = null;
        // The floor plan is fetched when either flag is set, because the building can only be
        // reached through fp.bid. So loadBuilding true with loadFloorPlan false still leaves the
        // floor plan set on the position.
        if (ps != null && (loadBuilding || loadFloorPlan)) {
            fp = DBTableFloorPlan.getFloorPlan(db, ps.fpid);
        }
        // A missing floor plan leaves the building null even when loadBuilding is true.
        if (fp != null && loadBuilding)
            bd = DBTableBuilding.getBuilding(db, fp.bid);
        ps.building = bd;
        ps.floorPlan = fp;
        return ps;
    }

    /**
     * Attaches the building only when asked and when the floor plan exists. Otherwise fp.building
     * is left untouched.
     */
    public static FloorPlan getFloorPlan(long fpid, boolean loadBuilding) {
        try {
            DBTableFloorPlan dt = new DBTableFloorPlan(App.CONTEXT);
            if (!dt.open())
                return null;
            SQLiteDatabase db = dt.getDB();
            FloorPlan fp = DBTableFloorPlan.getFloorPlan(db, fpid);
            if (loadBuilding && fp != null)
                fp.building = DBTableBuilding.getBuilding(db, fp.bid);
            dt.close();
            return fp;
        } catch (Exception e) {
            LogTool.e("getRoomInfo:" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns the session time spans that DBTableSession.getSessionTimes finds for the starttime
     * to endtime range. Open failure or an exception gives null.
     */
    public static ArrayList<TimeDuration> getSessionTimes(long starttime, long endtime) {
        try {
            DBTableSession dt = new DBTableSession(App.CONTEXT);
            if (!dt.open())
                return null;
            SQLiteDatabase db = dt.getDB();
            ArrayList<TimeDuration> ret = DBTableSession.getSessionTimes(db, starttime, endtime);
            dt.close();
            return ret;
        } catch (Exception e) {
            LogTool.e("getSessionTimes:" + e.getMessage());
            return null;
        }
    }

    /**
     * Filtered to the current account: the cid comes from AccountManager at call time, not from a
     * parameter.
     */
    public static ArrayList<UserSubscribe> getUserSubscribeBySid(long sid) {
        try {
            DBTableUserSubscribe dt = new DBTableUserSubscribe(App.CONTEXT);
            if (!dt.open())
                return null;
            SQLiteDatabase db = dt.getDB();
            ArrayList<UserSubscribe> datas = DBTableUserSubscribe.getUserSubsribe(db, AccountManager.getCid(), sid);
            dt.close();
            return datas;
        } catch (Exception e) {
            LogTool.e("getUserSubsribes:" + e.getMessage());
            return null;
        }
    }

    /**
     * Rebuilds the date from its year, month and day alone, so the time-of-day part of date does
     * not shift the window's start.
     */
    public static ArrayList<UserSubscribe> getUserSubscribesByTime(MyDate date) {
        long starttime = (new MyDate(date.getYear(), date.getMonth(), date.getDay())).getTime();
        // MS_EACH_DAY is 24 h, so the window covers one calendar day: starttime to starttime + 24
        // h.
        long endtime = starttime + TimeTool.MS_EACH_DAY;
        // Goes through DBCall rather than straight to the overload below.
        return DBCall.getUserSubscribesByTime(starttime, endtime);
    }

    /**
     * No account id is passed here, unlike getUserSubscribeBySid, so the filtering is only
     * whatever DBTableUserSubscribe.getUserSubscribesByTime applies.
     */
    public static ArrayList<UserSubscribe> getUserSubscribesByTime(long starttime, long endtime) {
        try {
            DBTableUserSubscribe dt = new DBTableUserSubscribe(App.CONTEXT);
            if (!dt.open())
                return null;
            SQLiteDatabase db = dt.getDB();
            ArrayList<UserSubscribe> datas = DBTableUserSubscribe.getUserSubscribesByTime(db, starttime, endtime);
            dt.close();
            return datas;
        } catch (Exception e) {
            LogTool.e("getUserSubsribes:" + e.getMessage());
            return null;
        }
    }

    /**
     * Finds subscriptions by room string. Like the time query, it passes no account id.
     */
    public static ArrayList<UserSubscribe> getUserSubscribesByRoom(String room) {
        try {
            DBTableUserSubscribe dt = new DBTableUserSubscribe(App.CONTEXT);
            if (!dt.open())
                return null;
            SQLiteDatabase db = dt.getDB();
            ArrayList<UserSubscribe> datas = DBTableUserSubscribe.getUserSubscribesByRoom(db, room);
            dt.close();
            return datas;
        } catch (Exception e) {
            LogTool.e("getUserSubsribes:" + e.getMessage());
            return null;
        }
    }

    /**
     * Loads every subscription row the table method returns, with no account or time filter passed
     * from here.
     */
    public static ArrayList<UserSubscribe> getUserSubscribesAll() {
        try {
            DBTableUserSubscribe dt = new DBTableUserSubscribe(App.CONTEXT);
            if (!dt.open())
                return null;
            SQLiteDatabase db = dt.getDB();
            ArrayList<UserSubscribe> datas = DBTableUserSubscribe.getUserSubscribesAll(db);
            dt.close();
            return datas;
        } catch (Exception e) {
            LogTool.e("getUserSubsribes:" + e.getMessage());
            return null;
        }
    }

    /**
     * The final true makes DBTableUserSubscribe.subscribe record a subscription for the current
     * account's cid with the given alert time. unsubscribe calls the same method with false.
     */
    public static boolean subscribe(long sid, long iid, String token, long alerttime) {
        try {
            DBTableUserSubscribe dt = new DBTableUserSubscribe(App.CONTEXT);
            if (!dt.open())
                return false;
            SQLiteDatabase db = dt.getDB();
            boolean ret = (iid < 0L) ? DBTableUserSubscribe.subscribe(db, AccountManager.getCid(), sid, iid, token, alerttime, true) : DBTableUserSubscribe.subscribe(db, AccountManager.getCid(), sid, iid, token, alerttime, true);
            dt.close();
            return ret;
        } catch (Exception e) {
            LogTool.e("getSessionTimes:" + e.getMessage());
            return false;
        }
    }

    /**
     * Uses the same table method as subscribe, with alert time -1 and the flag set to false.
     */
    public static boolean unsubscribe(long sid, long iid, String token) {
        try {
            DBTableUserSubscribe dt = new DBTableUserSubscribe(App.CONTEXT);
            if (!dt.open())
                return false;
            SQLiteDatabase db = dt.getDB();
            boolean ret = DBTableUserSubscribe.subscribe(db, AccountManager.getCid(), sid, iid, token, -1L, false);
            dt.close();
            return ret;
        } catch (Exception e) {
            LogTool.e("getSessionTimes:" + e.getMessage());
            return false;
        }
    }

    /**
     * Clears every subscription of the current account for session sid that matches token, in one
     * table call.
     */
    public static boolean unsubscribeAll(long sid, String token) {
        try {
            DBTableUserSubscribe dt = new DBTableUserSubscribe(App.CONTEXT);
            if (!dt.open())
                return false;
            SQLiteDatabase db = dt.getDB();
            boolean ret = DBTableUserSubscribe.unsubscribeAll(db, AccountManager.getCid(), sid, token);
            dt.close();
            return ret;
        } catch (Exception e) {
            LogTool.e("getSessionTimes:" + e.getMessage());
            return false;
        }
    }

    /**
     * Stores a user-made session and subscribes the user to it. The order matters: the session
     * gets its id and row first, and only then is the subscription written with that id. The
     * passed Session is changed in place and returned.
     */
    public static Session insertACustomizedSession(Session session, MyDate alertTime) {
        try {
            DBTableSession dt = new DBTableSession(App.CONTEXT);
            if (!dt.open())
                return null;
            SQLiteDatabase db = dt.getDB();
            // The new id is one below the smallest existing sid. For example, a minimum of 1 gives
            // 0, and a minimum of -3 gives -4, so custom sessions count downward.
            long minSid = DBTableSession.getMinSid(db) - 1L;
            session.sid = minSid;
            boolean ret = DBTableSession.insert(db, session);
            if (!ret) {
                LogTool.e("fail to insert A Customized Session: 1");
                dt.close();
                return null;
            }
            // Item id -1 marks a subscription to the whole session. It uses session.cid from the
            // passed session, the current token, creation time now and the requested alert time.
            UserSubscribe data = new UserSubscribe(session.cid, session.sid, -1, AccountManager.getToken(), true, new MyDate(), alertTime, false);
            ret = DBTableUserSubscribe.insert(db, data);
            // A failure here returns null, but the session row from the first insert is left in
            // place.
            if (!ret) {
                LogTool.e("fail to insert A Customized Session: 2");
                dt.close();
                return null;
            }
            dt.close();
            return session;
        } catch (Exception e) {
            LogTool.e("getSessionTimes:" + e.getMessage());
            return null;
        }
    }

    /**
     * Runs four searches (sessions, session template contents, items, item template contents) into
     * one shared list and map. Each add helper therefore sees entries added by the earlier passes.
     * The returned counts are only logged.
     */
    public static ArrayList<SessionOrItem> searchConferenceProgram(String searchwords) {
        try {
            DBTableSession dt = new DBTableSession(App.CONTEXT);
            if (!dt.open())
                return null;
            SQLiteDatabase db = dt.getDB();
            ArrayList<SessionOrItem> datas = new ArrayList<SessionOrItem>();
            Map<String, SessionOrItem> mapDatas = new HashMap<String, SessionOrItem>();
            ArrayList<Session> sessions = DBTableSession.searchSessions(db, searchwords);
            int sessionCount = DBTableSession.addSearchSessions(datas, mapDatas, sessions);
            sessions = DBTableSessionTemplateContent.searchSessions(db, searchwords);
            int sessionTemplateCount = DBTableSession.addSearchSessions(datas, mapDatas, sessions);
            ArrayList<Item> items = DBTableItem.searchItems(db, searchwords);
            int itemCount = DBTableItem.addSearchItems(datas, mapDatas, items);
            items = DBTableItemTemplateContent.searchItems(db, searchwords);
            int itemTemplateCount = DBTableItem.addSearchItems(datas, mapDatas, items);
            LogTool.d("Search conference program:" + sessionCount + "-" + sessionTemplateCount + "-" + itemCount + "-" + itemTemplateCount);
            // The four passes append in table order, so this sort by start time is what orders the
            // mixed sessions and items.
            Collections.sort(datas, new SessionOrItemStartTimeComparator());
            dt.close();
            return datas;
        } catch (Exception e) {
            LogTool.e("getSessionTimes:" + e.getMessage());
            return null;
        }
    }

    /**
     * Concatenates matching buildings, then positions, then rooms, in that fixed group order, into
     * a list presized to their total. Null lists are skipped, so an empty list, not null, means
     * nothing matched.
     */
    public static ArrayList<BuildingOrPositionOrRoom> searchBuildingOrRoom(String searchWords) {
        try {
            DBTableBuilding dt = new DBTableBuilding(App.CONTEXT);
            if (!dt.open())
                return null;
            SQLiteDatabase db = dt.getDB();
            int count = 0;
            ArrayList<Building> buildings = DBTableBuilding.search(db, searchWords);
            if (buildings != null)
                count += buildings.size();
            ArrayList<Position> positions = DBTablePosition.search(db, searchWords);
            if (positions != null)
                count += positions.size();
            ArrayList<Room> rooms = DBTableRoom.search(db, searchWords);
            if (rooms != null)
                count += rooms.size();
            ArrayList<BuildingOrPositionOrRoom> results = new ArrayList<BuildingOrPositionOrRoom>(count);
            if (buildings != null)
                results.addAll(buildings);
            if (positions != null)
                results.addAll(positions);
            if (rooms != null)
                results.addAll(rooms);
            dt.close();
            return results;
        } catch (Exception e) {
            LogTool.e("getSessionTimes:" + e.getMessage());
            return null;
        }
    }

    /**
     * Same shape as searchConferenceProgram but with the subscribed-only search variants, so only
     * the user's own program is searched.
     */
    public static ArrayList<SessionOrItem> searchMyProgram(String searchwords) {
        try {
            DBTableSession dt = new DBTableSession(App.CONTEXT);
            if (!dt.open())
                return null;
            SQLiteDatabase db = dt.getDB();
            ArrayList<SessionOrItem> datas = new ArrayList<SessionOrItem>();
            Map<String, SessionOrItem> mapDatas = new HashMap<String, SessionOrItem>();
            ArrayList<Session> sessions = DBTableSession.searchSessionsSubscribed(db, searchwords);
            int sessionCount = DBTableSession.addSearchSessions(datas, mapDatas, sessions);
            sessions = DBTableSessionTemplateContent.searchSessionsSubscribed(db, searchwords);
            int sessionTemplateCount = DBTableSession.addSearchSessions(datas, mapDatas, sessions);
            ArrayList<Item> items = DBTableItem.searchItemsSubscribed(db, searchwords);
            int itemCount = DBTableItem.addSearchItems(datas, mapDatas, items);
            items = DBTableItemTemplateContent.searchItemsSubscribed(db, searchwords);
            int itemTemplateCount = DBTableItem.addSearchItems(datas, mapDatas, items);
            LogTool.d("Search conference program:" + sessionCount + "-" + sessionTemplateCount + "-" + itemCount + "-" + itemTemplateCount);
            Collections.sort(datas, new SessionOrItemStartTimeComparator());
            dt.close();
            return datas;
        } catch (Exception e) {
            LogTool.e("getSessionTimes:" + e.getMessage());
            return null;
        }
    }

    /**
     * Loads buildings and attaches each room through room.bid. Null entries are skipped, and rooms
     * whose bid matches no building are dropped. If the room list is null, buildings come back
     * without rooms. If two buildings share a bid, the later one receives the rooms.
     */
    public static ArrayList<Building> getAllBuildings() {
        try {
            DBTableBuilding dt = new DBTableBuilding(App.CONTEXT);
            if (!dt.open())
                return null;
            SQLiteDatabase db = dt.getDB();
            ArrayList<Building> buildings = DBTableBuilding.getAllBuildings(db);
            if (buildings != null) {
                ArrayList<Room> rooms = DBTableRoom.getAllRooms(db);
                if (rooms != null) {
                    Map<Long, Building> mapBuilding = new HashMap<Long, Building>(buildings.size());
                    for (Building building : buildings) {
                        if (building == null)
                            continue;
                        mapBuilding.put(building.bid, building);
                    }
                    for (Room room : rooms) {
                        if (room == null)
                            continue;
                        Building building = mapBuilding.get(room.bid);
                        if (building != null)
                            building.addRoom(room);
                    }
                }
            }
            dt.close();
            return buildings;
        } catch (Exception e) {
            LogTool.e("getSessionTimes:" + e.getMessage());
            return null;
        }
    }

    /**
     * This and the following delegates take no database handle and have no try/catch, so
     * connection handling and exceptions are up to the table classes they call.
     */
    public static ArrayList<FloorPlan> getFloorPlansInBuilding(long bid) {
        return DBTableFloorPlan.getAllFloolPlansInBuilding(bid);
    }

    public static ArrayList<Position> getAllPositionsInFloorPlan(long fpid) {
        return DBTablePosition.getAllPositionsInFloorPlan(fpid);
    }

    public static ArrayList<Position> getAllPositions() {
        return DBTablePosition.getAllPositions();
    }

    public static ArrayList<SocialMedia> getAllSocialMedias() {
        return DBTableSocialMedia.getAllSocialMedias();
    }

    public static News getNews(long nid) {
        return DBTableNews.getNews(nid);
    }

    /**
     * Fetches up to count news entries relative to timetick, as DBTableNews.getNews defines that
     * relation.
     */
    public static ArrayList<News> getNews(long timetick, int count) {
        return DBTableNews.getNews(timetick, count);
    }

    public static ArrayList<News> searchNews(String keyword, int count) {
        return DBTableNews.search(keyword, count);
    }

    public static Notification getNotification(long nid) {
        return DBTableNotification.getNotification(nid);
    }

    /**
     * Fetches up to count notifications relative to timetick, following the same pattern as
     * getNews.
     */
    public static ArrayList<Notification> getNotifications(long timetick, int count) {
        return DBTableNotification.getNotifications(timetick, count);
    }

    public static ArrayList<Notification> searchNotifications(String keyword, int count) {
        return DBTableNotification.search(keyword, count);
    }

    public static ArrayList<Contact> getAllContacts() {
        return DBTableContact.getAllContacts();
    }

    public static ArrayList<UrlHistory> getAllUrlHistories() {
        return DBTableUrlHistory.getAllUrlHistories();
    }

    public static UrlHistory getUrlHistory(String url) {
        return DBTableUrlHistory.getUrlHistory(url);
    }

    public static boolean addUrlHistory(UrlHistory urlHistory) {
        return DBTableUrlHistory.addUrlHistory(urlHistory);
    }

    public static boolean deleteUrlHistory(String url) {
        return DBTableUrlHistory.deleteUrlHistory(url);
    }

    public static Page getPage(long cid) {
        return DBTablePage.getPage(cid);
    }

    /**
     * The Wi-Fi methods all go to DBTableWifiDataAndPosition. Most are scoped by conference id
     * cid, and some also by floor plan id or BSSID.
     */
    public static boolean storeWifiResults(WifiScanBatchData wifiScanBatchData) {
        return DBTableWifiDataAndPosition.storeWifiResults(wifiScanBatchData);
    }

    public static ArrayList<WifiPosition> getWifiPositions(long cid, long fpid) {
        return DBTableWifiDataAndPosition.getWifiPositions(cid, fpid);
    }

    public static WifiPosition getWifiPositionWithMaxLevel(long cid, String BSSID) {
        return DBTableWifiDataAndPosition.getWifiPositionWithMaxLevel(cid, BSSID);
    }

    /**
     * Asks for up to count Wi-Fi samples for the given BSSID within cid, by the selection
     * getSameWifiDatasWithMaxLevel applies.
     */
    public static ArrayList<WifiData> getSameWifiDatasWithMaxLevel(long cid, String BSSID, int count) {
        return DBTableWifiDataAndPosition.getSameWifiDatasWithMaxLevel(cid, BSSID, count);
    }

    public static boolean deleteWifiPosition(WifiPosition wifiPostion) {
        return DBTableWifiDataAndPosition.deleteWifiPosition(wifiPostion);
    }

    public static ArrayList<WifiData> getWifiDatas(WifiPosition wifiPosition) {
        return DBTableWifiDataAndPosition.getWifiDatas(wifiPosition);
    }

    public static ArrayList<WifiData> getAllWifiDatas(long cid) {
        return DBTableWifiDataAndPosition.getAllWifiDatas(cid);
    }

    public static ArrayList<WifiPosition> getAllWifiPositions(long cid) {
        return DBTableWifiDataAndPosition.getAllWifiPositions(cid);
    }

    public static boolean clearWifiDataAndPosition() {
        return DBTableWifiDataAndPosition.clearWifiDataAndPosition();
    }

    /**
     * Saved under the key "push" in the settings table.
     */
    public static boolean storeSettingPush(boolean push) {
        return DBTableSetting.storeSetting("push", push);
    }

    /**
     * Falls back to true when no "push" value has been stored, so notifications count as on by
     * default.
     */
    public static boolean getSettingPush() {
        return DBTableSetting.getSetting("push", true);
    }

    /**
     * Kept as a decimal string, which getNotifyCountTime parses back to a long.
     */
    public static boolean storeNotifyCountTime(long timetick) {
        return DBTableSetting.storeSetting("notify_count_time", String.valueOf(timetick));
    }

    /**
     * Returns Long.MIN_VALUE when nothing is stored or the text will not parse, so the result
     * compares as earlier than any real time. For example, a stored "abc" gives Long.MIN_VALUE.
     */
    public static long getNotifyCountTime() {
        String timetick = DBTableSetting.getSetting("notify_count_time", null);
        if (timetick == null)
            return Long.MIN_VALUE;
        try {
            // Long.valueOf is unboxed to the long return value. A NumberFormatException from
            // malformed text is caught below.
            return Long.valueOf(timetick);
        } catch (Exception e) {
            return Long.MIN_VALUE;
        }
    }
}
