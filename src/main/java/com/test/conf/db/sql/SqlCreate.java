/*
 * Shared static helpers that collect SQL lines in one buffer and save them to a text file. A
 * generator calls prStart to reset the buffer, pr for each statement, prLine for spacing, and
 * prEnd last to write the text under conf on external storage and return it. Because sb is a
 * single static field, two generators running at once would mix their lines.
 */
package com.test.conf.db.sql;

import android.os.Environment;

import com.test.conf.tool.LogTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 默认在sdcard建立相应的conf文件夹
 */
public class SqlCreate {
	public static StringBuffer sb;
	/**
	 * This is the conference id that every generator subclass writes into its rows. It is mutable,
	 * so changing it before create changes all later output.
	 */
	public static long CID = 10000; // default CID

	public static void prStart() {
		sb = new StringBuffer();
	}

	/**
	 * Appends two CRLF pairs, overwrites conf/fileName because the append flag is false, and
	 * returns the full text. An IOException is only logged and the text is still returned. Calling
	 * this before any prStart fails because sb is still null.
	 */
	public static String prEnd(String fileName) {
		sb.append("\r\n");
		sb.append("\r\n");

		String str = sb.toString();

		File file = new File(Environment.getExternalStorageDirectory(), "conf/" + fileName);
		File fileParent = file.getParentFile();
		if (!fileParent.exists())
			fileParent.mkdir();

		char[] chars = str.toCharArray();
		try {
			FileOutputStream os = new FileOutputStream(file, false);
			try {
				for (char c : chars)
					os.write(c);
			} finally {
				// Closing in finally releases the stream even when a write throws.
				os.close();
			}
		} catch (IOException e) {
			LogTool.e("Fail to write sql:" + e.getMessage());
		}

		return str;
	}

	public static void pr(String str) {
		sb.append(str);
		sb.append("\r\n");
	}

	public static void prLine() {
		sb.append("\r\n");
	}
}
