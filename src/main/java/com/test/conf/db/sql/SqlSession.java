/*
 * Turns conference schedule data into SQL text through the shared SqlCreate buffer.
 * sessionToSqlString dumps already-built Session objects, with their template contents and items,
 * to SqlSessionRead.txt. create writes a fixed sample schedule of eight sessions to
 * SqlSession.txt. Both reset the buffer with prStart and finish with prEnd, so they must not
 * overlap another generator that uses the same static buffer.
 */
package com.test.conf.db.sql;

import com.test.conf.data.AccountManager;
import com.test.conf.db.data.Item;
import com.test.conf.db.data.ItemTemplateContent;
import com.test.conf.db.data.Session;
import com.test.conf.db.data.SessionTemplateContent;
import com.test.conf.db.data.UserSubscribe;
import com.test.conf.tool.LogTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public class SqlSession extends SqlCreate {

	/**
	 * For each session it writes the session row, then its template content rows and a blank line,
	 * then each item row followed by that item's template contents, then two blank lines. HashMap
	 * values are visited in an order not tied to their keys. Null maps are skipped, and an empty
	 * list yields only the trailing line breaks.
	 */
	public static String sessionToSqlString(ArrayList<Session> sessions) {
		if (sessions != null) {

			prStart();

			for (Session se : sessions) {
				pr(se.thisToSql());

				HashMap<Integer, SessionTemplateContent> stcs = se.templateContents;
				if (stcs != null) {
					Collection<SessionTemplateContent> stcv = stcs.values();
					for (SessionTemplateContent stc : stcv) {
						pr(stc.thisToSql());
					}
				}
				prLine();

				HashMap<Integer, Item> items = se.items;
				if (items != null) {
					Collection<Item> itemValues = items.values();
					for (Item item : itemValues) {
						pr(item.thisToSql());

						HashMap<Integer, ItemTemplateContent> itcs = item.templateContents;
						if (itcs != null) {
							Collection<ItemTemplateContent> itcv = itcs.values();
							for (ItemTemplateContent itc : itcv) {
								pr(itc.thisToSql());
							}
						}
					}
				}
				prLine();
				prLine();
			}

			// The file name differs from create's, so dumping loaded sessions does not overwrite
			// the sample script.
			return prEnd("SqlSessionRead.txt");
		} else {
			// On null input nothing is written, the buffer keeps its old content, and null is
			// returned.
			LogTool.e("Sessions are null");
		}
		return null;
	}

	/**
	 * 生成会议日程数据
	 */
	public static String create() {

		prStart();

		// All five schedule tables are cleared first, subscriptions included, so a rerun replaces
		// rows instead of adding to them.
		pr("delete from Session;");
		pr("delete from SessionTemplateContent;");
		pr("delete from Item;");
		pr("delete from ItemTemplateContent;");
		pr("delete from UserSubscribe;");
		prLine();

		// Session ids run from 1 to 8. Item ids restart at 1 inside each session, so an item is
		// identified by its sid and iid together.
		long sid = 1;
		// The start time is kept in time because the subscription row below reuses it.
		long time = new Date(113, 4, 17, 8, 0).getTime();
		String sql = Session.toSql(sid, CID, "Conference Breakfast at The University", "[Test description]", time,
				new Date(113, 4, 17, 8, 45).getTime(), "200A", -1);
		pr(sql);

		// UserSubscribe default join 1
		sql = UserSubscribe.toSql(CID, sid, -1, AccountManager.getToken(), true, System.currentTimeMillis(), time,
				false);
		pr(sql);

		prLine();

		sid = 2;
		time = new Date(113, 4, 17, 9, 0).getTime();

		sql = Session.toSql(sid, CID, "Plenary Session 1", null, time, new Date(113, 4, 17, 10, 45).getTime(), "200",
				-1);
		pr(sql);

		// UserSubscribe default join 1
		sql = UserSubscribe.toSql(CID, sid, -1, AccountManager.getToken(), true, System.currentTimeMillis(), time,
				false);
		pr(sql);

		int iid = 1;
		sql = Item.toSql(sid, iid, "Integration of Railway Electronic Systems to Achieve Safety and Efficiency");
		pr(sql);
		// The third argument numbers an item's content entries. Entry 1 holds a paper code and
		// entry 2 a person's name, and every item below follows this pattern.
		sql = ItemTemplateContent.toSql(sid, iid, 1, "JRC2012-74025");
		pr(sql);
		sql = ItemTemplateContent.toSql(sid, iid, 2, "Alan Reed");
		pr(sql);

		iid = 2;
		sql = Item
				.toSql(
						sid,
						iid,
						"Strategic, Tactical and Real-Time Planning of Locomotives at Norfolk Southern using Approximate Dynamic Programming");
		pr(sql);
		sql = ItemTemplateContent.toSql(sid, iid, 1, "JRC2012-74187");
		pr(sql);
		sql = ItemTemplateContent.toSql(sid, iid, 2, "Brian Cole");
		pr(sql);

		prLine();

		sid = 3;
		// Sessions 3, 4, 5 and 8 pass 1 as the last argument, and they are exactly the sessions
		// given SessionTemplateContent rows. The others pass -1. Room strings such as 217A equal
		// Room names written by SqlVenue.create.
		sql = Session.toSql(sid, CID, "1-1 Railroad Structures", null, new Date(113, 4, 17, 11, 0).getTime(),
				new Date(113, 4, 17, 12, 30).getTime(), "217A", 1);
		pr(sql);
		// Session 3 and session 8 pass a single space here, while session 5 passes an empty
		// string. Each is written as given.
		sql = SessionTemplateContent.toSql(sid, 1, " ");
		pr(sql);

		iid = 1;
		sql = Item.toSql(sid, iid, "Salt Corrosion Prevention Measure for SHINKANSEN Viaducts");
		pr(sql);
		sql = ItemTemplateContent.toSql(sid, iid, 1, "JRC2012-74043");
		pr(sql);
		sql = ItemTemplateContent.toSql(sid, iid, 2, "Kenji Sato");
		pr(sql);

		iid = 2;
		sql = Item.toSql(sid, iid, "Design of wind-break fences for railway applications");
		pr(sql);
		sql = ItemTemplateContent.toSql(sid, iid, 1, "JRC2012-74053");
		pr(sql);
		sql = ItemTemplateContent.toSql(sid, iid, 2, "Laura Bianchi");
		pr(sql);

		prLine();

		sid = 4;
		// Session 4 shares the 11:00 to 12:30 slot with session 3, but in room 217B instead of
		// 217A.
		sql = Session.toSql(sid, CID, "2-1 Vehicle/Track Interaction", null, new Date(113, 4, 17, 11, 0).getTime(),
				new Date(113, 4, 17, 12, 30).getTime(), "217B", 1);
		pr(sql);
		sql = SessionTemplateContent.toSql(sid, 1, "Chris Dale, BNSF Railway");
		pr(sql);
		sql = SessionTemplateContent.toSql(sid, 2, "[Test the detail fields]");
		pr(sql);

		iid = 1;
		sql = Item.toSql(sid, iid, "Modal Analysis on a High Speed Train Based on Forced Excitation from Track");
		pr(sql);
		sql = ItemTemplateContent.toSql(sid, iid, 1, "JRC2012-74181");
		pr(sql);
		sql = ItemTemplateContent.toSql(sid, iid, 2, "Maria Lopez");
		pr(sql);

		iid = 2;
		sql = Item
				.toSql(sid, iid,
						"Vehicle Model Tuning and Validation Using an Automated Simplex Search Optimization Program and VAMPIRE");
		pr(sql);
		sql = ItemTemplateContent.toSql(sid, iid, 1, "JRC2012-74132");
		pr(sql);
		sql = ItemTemplateContent.toSql(sid, iid, 2, "Dan Fisher");
		pr(sql);

		prLine();

		sid = 5;
		sql = Session.toSql(sid, CID, "1-5 Rail & Fasteners", null, new Date(113, 4, 17, 14, 15).getTime(),
				new Date(113, 4, 17, 16, 45).getTime(), "217A", 1);
		pr(sql);
		sql = SessionTemplateContent.toSql(sid, 1, "");
		pr(sql);

		iid = 1;
		sql = Item
				.toSql(sid, iid, "Laboratory Instrumentation for Testing the Dynamic Behavior of Concrete Cross-tie Fastening System");
		pr(sql);
		sql = ItemTemplateContent.toSql(sid, iid, 1, "JRC2012-74164");
		pr(sql);
		sql = ItemTemplateContent.toSql(sid, iid, 2, "Wei Zhang");
		pr(sql);

		iid = 2;
		sql = Item
				.toSql(sid, iid, "Reliability As a Criterion to Maintenance Periodicity in Railway Fastening Systems");
		pr(sql);
		sql = ItemTemplateContent.toSql(sid, iid, 1, "JRC2012 -74168");
		pr(sql);
		sql = ItemTemplateContent.toSql(sid, iid, 2, "Ivan Petrov");
		pr(sql);

		prLine();

		sid = 6;
		// Sessions 6 and 7 get only their session row, with no items or template contents.
		sql = Session.toSql(sid, CID, "Conference Reception and Poster Session", null, new Date(113, 4, 17, 18, 45)
				.getTime(), new Date(113, 4, 17, 20, 30).getTime(), "Crowne Plaza Hotel", -1);
		pr(sql);

		prLine();

		sid = 7;
		// From here on the day argument is 18 instead of 17, so these sessions fall on the next
		// day.
		sql = Session.toSql(sid, CID, "Conference Breakfast at The University", null, new Date(113, 4, 18, 7, 30)
				.getTime(), new Date(113, 4, 18, 8, 15).getTime(), "200A&B", -1);
		pr(sql);

		prLine();

		sid = 8;
		sql = Session.toSql(sid, CID, "1-2 Crossties (Part 1)", null, new Date(113, 4, 18, 8, 30).getTime(), new Date(
				113, 4, 18, 10, 15).getTime(), "217A", 1);
		pr(sql);
		sql = SessionTemplateContent.toSql(sid, 1, " ");
		pr(sql);

		iid = 1;
		sql = Item
				.toSql(sid, iid,
						"Railroad Tie Responses to Directly Applied Rail Seat Loading in Ballasted Tracks: A Computational Study");
		pr(sql);
		sql = ItemTemplateContent.toSql(sid, iid, 1, "JRC2012-74149");
		pr(sql);
		sql = ItemTemplateContent.toSql(sid, iid, 2, "Li Na");
		pr(sql);

		prLine();

		// The script is always returned, because write failures are only logged.
		return prEnd("SqlSession.txt");
	}

}
