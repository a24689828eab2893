/*
 * Declares a single accessor exposing a long time value.
 */
package com.test.conf.db.data.base;

public interface TimeItem {
	public long getTime();
}
