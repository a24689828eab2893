/*
 * Holds one row for BuildingOrRoomItemAdapter: its text, string resource IDs for the two button
 * labels, and an untyped payload that reaches the listeners together with the item.
 */
package com.test.conf.activity.venue.adapter;

public class BuildingOrRoomItemData
{
	public String text = null;
	public int button1TextID = -1;
	public int button2TextID = -1;
	public Object data = null;
	
	public BuildingOrRoomItemData(String textIn,int button1TextIDIn,int button2TextIDIn,Object dataIn)
	{
		text = textIn;
		button1TextID = button1TextIDIn;
		button2TextID = button2TextIDIn;
		data = dataIn;
	}
}
