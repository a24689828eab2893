package com.test.conf.tool;

public class TimeCost {
	public static long markTime;
	public static void mark(){
		markTime = System.currentTimeMillis();
	}
	/**
	 * Returns the ms since the last mark or get, and restarts timing from now. Before any mark, markTime
	 * is 0, so the whole epoch time is returned.
	 */
	public static long get(){
		long now = System.currentTimeMillis();
		long ret = (now - markTime);
		markTime = now;
		return ret;
	}
}
