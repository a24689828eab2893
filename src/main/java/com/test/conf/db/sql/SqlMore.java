/*
 * Writes a script that clears Page and inserts one webview page for CID, then returns it and saves
 * it as SqlMore.txt.
 */
package com.test.conf.db.sql;

import com.test.conf.db.data.Page;

public class SqlMore extends SqlCreate {

	/**
	 * 生成More页的数据
	 */
	public static String create() {
		prStart();

		pr("delete from Page;");
		
		pr(Page.toSql(CID, 0, Page.TYPE_WEBVIEW, "http://www.36kr.com", "For more information, please visit", ""));

		return prEnd("SqlMore.txt");
	}

}
