/*
 * Provides gc, whose body is empty, so calls have no effect.
 */
package com.test.conf.tool;

public class SystemTool {
	public static void gc()
	{
	}
}
