/*
 * Common view over sessions and items for agenda lists, giving times, ids, display text and one of
 * three kind constants.
 */
package com.test.conf.db.data;

import com.test.conf.data.MyDate;

public interface SessionOrItem {
	public MyDate getStartDate();
	public MyDate getEndDate();
	public long getSid();
	public int getIid();
	public boolean isSession();
	public final static int TYPE_CONF_SESSION = 0;
	public final static int TYPE_CONF_ITEM = 1;
	public final static int TYPE_MY_SESSION = 2;
	public int getType();
	
	public String getText();
}
