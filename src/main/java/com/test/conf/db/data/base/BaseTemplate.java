/*
 * Declares a lookup that returns a String name for an int tid.
 */
package com.test.conf.db.data.base;

public interface BaseTemplate {
	public String getName(int tid);
}
