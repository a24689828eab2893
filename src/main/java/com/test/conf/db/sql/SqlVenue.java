/*
 * Builds the venue sample script by clearing the Building, FloorPlan, Position and Room tables,
 * then adding building 100 with two floor plans holding room positions, passageways and a default
 * point. Building 101 follows with a single floor plan and no positions. The counters bid, fpid,
 * pid and rid hand out ids in order, and each Room row points at the pid of the Position written
 * just before it and at the current bid. Output goes through the shared SqlCreate buffer to
 * SqlVenue.txt.
 */
package com.test.conf.db.sql;

import com.test.conf.db.data.Building;
import com.test.conf.db.data.FloorPlan;
import com.test.conf.db.data.Position;
import com.test.conf.db.data.Room;

public class SqlVenue extends SqlCreate {

	/**
	 * 生成Venue相关数据
	 */
	public static String create() {

		// Building ids start at 100 and are bumped once, for the second building.
		long bid = 100;
		String sql;
		prStart();

		pr("delete from Building;");
		pr("delete from FloorPlan;");
		pr("delete from Position;");
		pr("delete from Room;");

		// Building

		sql = Building
				.toSql(
						bid,
						CID,
						"FIT Building",
						"China",
						"Beijing",
						"No.12, *** Road, Thinghua University",
						116.331739,
						39.997137,
						"5550100",
						"http://www.thinghua.edu.cn",
						"[infos]",
						"http://image.photos.example/tupian_img/c_3/3957118313/3345186061_0_0.jpg");

		pr(sql);

		// Venue
		long fpid = 1;
		sql = FloorPlan
				.toSql(fpid, bid, "http://www.zcool.com.cn/img.html?src=/cover/59/48/1302333264197.jpg", "FIT Floor 1",
						0, 2);
		pr(sql);

		// pid and rid start at zero and are pre-incremented, so the first room gets 1 for both.
		// They stay equal until the passageways add positions without rooms.
		long pid = 0;
		long rid = 0;
		double xpos = 0;
		double ypos = 0;
		// Each room sits 40 units right of and below the previous one. For example, 200A is at
		// (40,40), 200 at (80,80), and Crowne Plaza Hotel reaches (200,200).
		int offset = 40;
		int type = Position.TYPE_ROOM;

		// These room names are the same strings that SqlSession.create puts in its session rows.
		String name = "200A";
		pid++;
		rid++;
		xpos = xpos + offset;
		ypos = ypos + offset;
		sql = Position.toSql(pid, fpid, xpos, ypos, name, type); // Position
		pr(sql);
		sql = Room.toSql(rid, name, "[Address about " + name + "]", "[info about " + name + "]", pid, bid); // Room
		pr(sql);

		name = "200";
		pid++;
		rid++;
		xpos = xpos + offset;
		ypos = ypos + offset;
		sql = Position.toSql(pid, fpid, xpos, ypos, name, type); // Position
		pr(sql);
		sql = Room.toSql(rid, name, "[Address about " + name + "]", "[info about " + name + "]", pid, bid); // Room
		pr(sql);

		name = "217A";
		pid++;
		rid++;
		xpos = xpos + offset;
		ypos = ypos + offset;
		sql = Position.toSql(pid, fpid, xpos, ypos, name, type); // Position
		pr(sql);
		sql = Room.toSql(rid, name, "[Address about " + name + "]", "[info about " + name + "]", pid, bid); // Room
		pr(sql);

		name = "217B";
		pid++;
		rid++;
		xpos = xpos + offset;
		ypos = ypos + offset;
		sql = Position.toSql(pid, fpid, xpos, ypos, name, type); // Position
		pr(sql);
		sql = Room.toSql(rid, name, "[Address about " + name + "]", "[info about " + name + "]", pid, bid); // Room
		pr(sql);

		name = "Crowne Plaza Hotel";
		pid++;
		rid++;
		xpos = xpos + offset;
		ypos = ypos + offset;
		sql = Position.toSql(pid, fpid, xpos, ypos, name, type); // Position
		pr(sql);
		sql = Room.toSql(rid, name, "[Address about " + name + "]", "[info about " + name + "]", pid, bid); // Room
		pr(sql);

		// Venue 2
		fpid++;
		sql = FloorPlan
				.toSql(fpid, bid, "http://www.zcool.com.cn/img.html?src=/cover/56/52/1302333334640.jpg", "FIT Floor 2",
						1, 1.5f);
		pr(sql);

		name = "200A&B";
		pid++;
		rid++;
		xpos = xpos + offset;
		ypos = ypos + offset;
		sql = Position.toSql(pid, fpid, xpos, ypos, name, type); // Position
		pr(sql);
		sql = Room.toSql(rid, name, "[Address about " + name + "]", "[info about " + name + "]", pid, bid); // Room
		pr(sql);

		// The passageways and the default point use fixed coordinates and take pids 7 to 9, with
		// no Room row.
		name = "passageway1";
		pid++;
		xpos = 50;
		ypos = 500;
		sql = Position.toSql(pid, fpid, xpos, ypos, name, Position.TYPE_PASSAGEWAY); // Position
		pr(sql);

		name = "passageway2";
		pid++;
		xpos = 400;
		ypos = 20;
		sql = Position.toSql(pid, fpid, xpos, ypos, name, Position.TYPE_PASSAGEWAY); // Position
		pr(sql);

		name = "default1";
		pid++;
		xpos = 100;
		ypos = 200;
		sql = Position.toSql(pid, fpid, xpos, ypos, name, Position.TYPE_DEFAULT); // Position
		pr(sql);

		// 测试——外加一个楼
		bid++;

		pr(Building.toSql(bid, CID, "Test Building", "China", "Beijing", "No.12, *** Road, Thinghua University",
				117.331739, 42.997137, "5550100", "http://www.thinghua.edu.cn", "[infos]",
				"http://image.photos.example/tupian_img/c_3/3957118313/3345186061_0_0.jpg"));

		// Venue
		fpid++;
		sql = FloorPlan.toSql(fpid, bid, "http://www.zcool.com.cn/img.html?src=/cover/21/22/1257786043187.jpg",
				"Test Floor 1", 1, 1);
		pr(sql);

		return prEnd("SqlVenue.txt");
	}

}
