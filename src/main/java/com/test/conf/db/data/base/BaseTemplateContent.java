/*
 * Declares read access to an int fid and its String content.
 */
package com.test.conf.db.data.base;

public interface BaseTemplateContent {
	public int getFid();
	public String getContent();
}
