/*
 * Base for the calendar screens. The two-argument setContentView fills the title bar with an add
 * icon on the left and a search icon on the right. In the centre it places a TitleButtonCenter
 * listing day, week, month and my program, and passes focusTitleID along to it. Choosing an item
 * switches to the matching activity unless the current screen already is one. The plain
 * one-argument setContentView adds none of this.
 */
package com.test.conf.activity.agenda;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.test.conf.R;
import com.test.conf.activity.base.AgendaBaseActivity;
import com.test.conf.data.MyDate;
import com.test.conf.tool.SwitchActivityTool;
import com.test.conf.view.TitleButtonCenter;

public class AgendaCalendarBaseActivity extends AgendaBaseActivity {
	/**
	 * Static, so one date is shared by every calendar screen for the life of the process.
	 */
	public static MyDate SELECTED_DATE = new MyDate();
	public void setContentView(int layoutResID, int focusTitleID) {
		super.setContentView(layoutResID);
		{
			ImageView imageViewLeft = addTitleLeftImageView(R.drawable.navi_add);
			imageViewLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickButtonAdd();
				}});
		
		}
		{
			ImageView imageViewRight = addTitleRightImageView(R.drawable.navi_search);
			imageViewRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickButtonSearch();
				}});
		}
		setTitle(null);
		TitleButtonCenter buttonTitle = new TitleButtonCenter(this);
		// Order must match the positions handled in onClickButtonTitleItem and the images in
		// imageResID.
		int[] titleResIDs=new int[] {
				R.string.agenda_calendar_day,
				R.string.agenda_calendar_week,
				R.string.agenda_calendar_month,
				R.string.agenda_calendar_my_program};
		int[] imageResID=new int[] {
				R.drawable.agenda_calendar_day,
				R.drawable.agenda_calendar_week,
				R.drawable.agenda_calendar,
				R.drawable.agenda_my_program};
		buttonTitle.setData(titleResIDs, imageResID, focusTitleID);
		buttonTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onClickButtonTitleItem(position);
			}});
		addTitleCenterView(buttonTitle);
	}
	/**
	 * Protected so a screen can override it. By default it opens the add-a-session chooser.
	 */
	protected void onClickButtonAdd() {
		SwitchActivityTool.Switch(this, AddASessionActivity.class);
	}
	/**
	 * Overridable like onClickButtonAdd; by default it opens the my-program search.
	 */
	protected void onClickButtonSearch() {
		SwitchActivityTool.Switch(this, SearchMyProgramActivity.class);
	}
	private void onClickButtonTitleItem(int position) {
		// The instanceof test keeps a tap on the current screen's own entry from opening a second
		// copy; a subclass of the target also counts as a match, and positions beyond 3 do
		// nothing.
		switch(position) {
		case 0:
			if(!(this instanceof AgendaCalendarDayActivity)) {
				SwitchActivityTool.Switch(this, AgendaCalendarDayActivity.class);
			}
			break;
		case 1:
			if(!(this instanceof AgendaCalendarWeekActivity)) {
				SwitchActivityTool.Switch(this, AgendaCalendarWeekActivity.class);
			}
			break;
		case 2:
			if(!(this instanceof AgendaCalendarMonthActivity)) {
				SwitchActivityTool.Switch(this, AgendaCalendarMonthActivity.class);
			}
			break;
		case 3:
			if(!(this instanceof AgendaMyProgramActivity)) {
				SwitchActivityTool.Switch(this, AgendaMyProgramActivity.class);
			}
			break;
		}
	}
}
