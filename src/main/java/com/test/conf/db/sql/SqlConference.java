/*
 * Builds a script that empties the conference table and inserts one conference row for the shared
 * CID. The text goes through the SqlCreate buffer, is returned, and is saved as SqlConference.txt.
 */
package com.test.conf.db.sql;

import com.test.conf.db.data.Conference;

import java.util.Date;

public class SqlConference extends SqlCreate {

	/**
	 * 生成会议数据
	 */
	public static String create() {
		prStart();

		pr("delete from conference;");
		prLine();

		// time
		long stime = new Date(113, 4, 17, 8, 0).getTime();
		long etime = new Date(113, 4, 18, 18, 0).getTime();
		// Each of the last two arguments reads the clock separately, so the two values can differ
		// by a millisecond.
		String sql = Conference.toSql(CID, "International Conference on Computer Vision", "ICCV", stime, etime,
				"NewYork", 6, "http://www.iccv.org", "[description about ICCV...]",
				"http://www.sinaimg.cn/blog/developer/wiki/LOGO_64x64.png",
				"http://pic5.nipic.com/20100119/2130807_150926066735_2.jpg", "ICCV,Computer Vision,graphics",
				System.currentTimeMillis(), System.currentTimeMillis());
		pr(sql);
		prLine();

		return prEnd("SqlConference.txt");
	}

}
