/*
 * Common view of buildings, positions and rooms: a display name plus one of three type codes.
 */
package com.test.conf.db.data;

public interface BuildingOrPositionOrRoom {
	public static final int TYPE_BUILDING = 0;
	public static final int TYPE_POSITION = 1;
	public static final int TYPE_ROOM = 2;
	
	public String getName();
	public int getType();
}
