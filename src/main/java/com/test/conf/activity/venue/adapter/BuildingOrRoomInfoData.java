/*
 * Holds one info row: a drawable resource ID, negative for no icon, and text that may be null.
 */
package com.test.conf.activity.venue.adapter;

public class BuildingOrRoomInfoData
{
	public int imageResID = -1;
	public String info = null;
	
	public BuildingOrRoomInfoData(int imageResIDIn,String infoIn)
	{
		imageResID = imageResIDIn;
		info = infoIn;
	}
}
