package com.test.conf.tool;

public class TimeCost {
	public static long tc;
	public static void mark(){
		tc = System.currentTimeMillis();
	}
	/**
	 * Returns the ms since the last mark or get, and restarts timing from now. Before any mark, tc
	 * is 0, so the whole epoch time is returned.
	 */
	public static long get(){
		long tc2 = System.currentTimeMillis();
		long ret = (tc2 - tc);
		tc = tc2;
		return ret;
	}
}
