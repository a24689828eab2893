/*
 * Shows one week of entries as a grid: a left column of 24 hour labels with hour and half-hour
 * lines, six vertical day separators, and seven day columns filled per week. onCreate sizes the
 * grid from screen density and width and adds the fixed time cells once. goToSomeDay works out the
 * seven dates of the week holding a date, removes every child after the fixed cells and has
 * CalendarDayWeekTool place each day's entries, then scrolls near the earliest one. The arrow,
 * today and conference buttons all go through goToSomeDay, and onResume reloads the current week;
 * the inherited SELECTED_DATE holds the first day shown.
 */
package com.test.conf.activity.agenda;

import android.graphics.Color;
import android.os.Bundle;
import android.util.MonthDisplayHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.test.conf.R;
import com.test.conf.data.MyDate;
import com.test.conf.db.data.UserSubscribe;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.tool.ControlGenTool;
import com.test.conf.tool.DensityTool;
import com.test.conf.tool.ScreenResolutionTool;
import com.test.conf.tool.ToolToast;

import java.util.ArrayList;

public class AgendaCalendarWeekActivity extends AgendaCalendarBaseActivity implements View.OnClickListener {
	AgendaCalendarTop agendaCalendarTop = new AgendaCalendarTop();

	ScrollView scrollView;
	RelativeLayout relativeLayoutData;
	/**
	 * Count of fixed grid views added by addTimeCells: 24 labels, 48 hour and half-hour lines and
	 * 6 separators, so 78; goToSomeDay keeps this many leading children and treats the rest as
	 * entries.
	 */
	int mTimeCellSize = 0;

	/**
	 * Default only; initSizeParams replaces both sizes before any grid view is built.
	 */
	int mTimeViewWidth = 40;
	/**
	 * Pixels per minute of the day; an hour row is 60 times this, so every vertical position in
	 * the grid scales from it.
	 */
	float mRowHeightForEachMinute = 3;
	ArrayList<View> timeLineViews = new ArrayList<View>();
	ArrayList<View> timeViews = new ArrayList<View>();

	/**
	 * The seven dates on screen, or null when none are; used to skip reloading the same week and
	 * to build the header range.
	 */
	ArrayList<MyDate> mAlreadyShowedDates = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agenda_calendar_week, 1);

		initSizeParams();// initSizeParams first

		// SCREEN_WIDTH must be set before addTimeCells, since the line widths and the day column
		// widths are read from it.
		ScreenResolutionTool.initScreenResolution(this);

		agendaCalendarTop.initViews(this, this, this, this, this);

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		relativeLayoutData = (RelativeLayout) findViewById(R.id.relativeLayoutData);

		// other view initial
		addTimeCells();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewLeft:
			onPreDate();
			break;
		case R.id.imageViewRight:
			onNextDate();
			break;
		case R.id.buttonConference:
			onButtonConference();
			break;
		case R.id.buttonToday:
			onGoToday();
			break;
		default:
			break;
		}
	}

	/**
	 * Lines are added before labels, so the labels, being later children, draw over the lines.
	 */
	private void addTimeCells() {
		for (int i = 0; i < 24; i++) {
			getTimeCell(i);
		}

		getVLines();

		for (View v : timeLineViews)
			relativeLayoutData.addView(v);

		for (View v : timeViews)
			relativeLayoutData.addView(v);

		mTimeCellSize = timeLineViews.size() + timeViews.size();
	}

	private void initSizeParams() {
		// If dip2px(10) returns 15, this gives 1.5 px per minute and a 90 px hour row; dividing
		// the 10 dip result keeps the fraction that dip2px(1) would lose.
		mTimeViewWidth = DensityTool.dip2px(this, 20);
		mRowHeightForEachMinute = DensityTool.dip2px(this, 10) * 1.0f
				/ 10.0f;
	}

	private void getTimeCell(int hour) {
		String hourText = String.valueOf(hour);

		// Truncated to whole pixels, so with 1.5 px per minute an hour is 90 px and hour 3 starts
		// at top 270.
		int rowHeightForEachHour = (int) (mRowHeightForEachMinute * 60);
		int left = 0;
		int top = hour * rowHeightForEachHour;
		View timeView = ControlGenTool.getSessionView(mTimeViewWidth,
				rowHeightForEachHour, Color.WHITE, left, top, hourText,
				Color.BLACK, Color.GRAY, 0, 12, 5, 0, 0, 5, 0);
		timeViews.add(timeView);

		// hour line
		LinearLayout line = ControlGenTool.getLine(
				ScreenResolutionTool.SCREEN_WIDTH, 1, Color.GRAY, left, top);
		timeLineViews.add(line);

		// faint half-hour line
		LinearLayout secondLine = ControlGenTool.getLine(
				ScreenResolutionTool.SCREEN_WIDTH, 1, Color.argb(10, 0, 0, 0),
				left, top + rowHeightForEachHour / 2);
		timeLineViews.add(secondLine);
	}

	private void getVLines() {
		// One extra pixel lets the separators reach the final hour line; at 1.5 px per minute this
		// is 2161.
		int totalHeight = (int) (24 * 60 * mRowHeightForEachMinute) + 1;
		// With a 720 px screen and a 30 px time column each day is 690 / 7 ≈ 98.57 px, and
		// separator 1 sits at 30 + 98 = 128; the loop starts at 1 and stops before 7, so only the
		// six inner borders are drawn.
		float eachSize = (ScreenResolutionTool.SCREEN_WIDTH - mTimeViewWidth)
				/ 7.0f;
		int top = 0;
		for (int i = 1; i < 7; i++) {
			int left = mTimeViewWidth + (int) (i * eachSize);

			// vertical line between days
			LinearLayout line = ControlGenTool.getLine(1, totalHeight, Color.GRAY,
					left, top);
			timeLineViews.add(line);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// goToSomeDay resets SELECTED_DATE to the first day of the shown week. Subscriptions may
		// have changed elsewhere, so the shown week is loaded again.
		mAlreadyShowedDates = null;
		goToSomeDay(SELECTED_DATE);
	}

	/**
	 * MonthDisplayHelper takes a zero-based month, hence the -1; the row holding the day gives
	 * seven cells, and a cell outside the month belongs to the next month when its day is under 15
	 * and to the previous month otherwise, rolling the year at December and January.
	 */
	private void getDayWeek(MyDate date, ArrayList<MyDate> weeksDates) {
		weeksDates.clear();

		MonthDisplayHelper monthDisplayHelper = new MonthDisplayHelper(
				date.getYear(), date.getMonth() - 1);
		int row = monthDisplayHelper.getRowOf(date.getDay());
		for (int i = 0; i < 7; i++) {
			int year = date.getYear();
			int month = date.getMonth();
			int day = monthDisplayHelper.getDayAt(row, i);
			boolean inThisMonth = monthDisplayHelper
					.isWithinCurrentMonth(row, i);
			if (!inThisMonth) {
				if (day < 15) {
					if (month == 12) {
						month = 1;
						year++;
					} else {
						month++;
					}
				} else {
					if (month == 1) {
						month = 12;
						year--;
					} else {
						month--;
					}
				}
			}
			MyDate newDate = new MyDate(year, month, day);
			weeksDates.add(newDate);
		}
	}

	private void onClickUserSubscribe(UserSubscribe us) {
		ConfActivityTool.switchToSessionOrItem(this, us);
	}

	/**
	 * Only views tagged with a UserSubscribe open anything; other clicks are ignored.
	 */
	View.OnClickListener mOnClickCellListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object o = v.getTag();
			if (o != null && o instanceof UserSubscribe) {
				UserSubscribe us = (UserSubscribe) o;
				onClickUserSubscribe(us);
			}
		}
	};

	private void goToSomeDay(MyDate date) {
		ArrayList<MyDate> weeksDates = new ArrayList<MyDate>(7);
		getDayWeek(date, weeksDates);

		if (weeksDates.size() == 7) {
			// Set before the same-week check, so even a skipped reload moves SELECTED_DATE to the
			// week's first day, which the 7-day steps of onPreDate and onNextDate depend on.
			SELECTED_DATE = weeksDates.get(0);

			if (mAlreadyShowedDates != null) {
				MyDate dateShow = mAlreadyShowedDates.get(0);
				MyDate dateNew = weeksDates.get(0);
				// Weeks are compared by their first day only.
				if (dateShow.isSameDay(dateNew)) {
					ToolToast.ShowMsg(this, "Already showed this week: "
							+ dateShow);
					return;
				}
			}

			mAlreadyShowedDates = weeksDates;

			refreshTextViewMonth();

			// remove old subviews. leave first "mTimeCellSize" views.
			relativeLayoutData.removeViews(mTimeCellSize,
					(relativeLayoutData.getChildCount() - mTimeCellSize));

			// add subviews
			int weekDateSize = weeksDates.size();
			// Same split of the width as getVLines, so entries line up with the separators.
			float screenSize = ScreenResolutionTool.SCREEN_WIDTH
					- mTimeViewWidth;
			float eachSize = screenSize / weekDateSize;
			// Tracks the smallest scroll offset the tool reports over the seven days.
			float minScollY = Float.MAX_VALUE;

			CalendarDayWeekTool calendarDayWeekTool = new CalendarDayWeekTool();
			calendarDayWeekTool.textSizeSP = 8;
			for (int i = 0; i < weekDateSize; i++) {
				int initLeft = (int) (mTimeViewWidth + (i * eachSize));
				MyDate curDate = weeksDates.get(i);
				float scrollY = calendarDayWeekTool.initUserSubscribes(curDate,
						relativeLayoutData, mOnClickCellListener,
						(int) eachSize, initLeft, mRowHeightForEachMinute);
				if (scrollY < minScollY)
					minScollY = scrollY;
			}

			final int minOffY = 10;
			// Near the top, within 10 px, it just scrolls to 0; a smallest offset of 300 scrolls
			// to 290.
			if (minScollY == Float.MAX_VALUE || minScollY <= minOffY) {
				scrollView.scrollTo(0, 0);
			} else {
				// leave minOffY at top; posted, as before the first layout the ScrollView clamps
				// any scroll to 0.
				final int scrollY = ((int) minScollY) - minOffY;
				scrollView.post(new Runnable() {
					public void run() {
						scrollView.scrollTo(scrollView.getScrollX(), scrollY);
					}
				});
			}

			// Every child past the fixed cells counts as one shown entry.
			int subscribeSize = (relativeLayoutData.getChildCount() - mTimeCellSize);
			agendaCalendarTop.setSubsribeCount(subscribeSize);

		} else {
			ToolToast.ShowUIMsg(this, "Cann't get the week of this day: "
					+ date);
		}
	}

	private void onPreDate() {
		MyDate newDate = SELECTED_DATE.AddDays(-7);
		goToSomeDay(newDate);
	}

	private void onGoToday() {
		MyDate newDate = new MyDate();
		goToSomeDay(newDate);
	}

	private void onNextDate() {
		MyDate newDate = SELECTED_DATE.AddDays(7);
		goToSomeDay(newDate);
	}

	private void onButtonConference() {
		if (agendaCalendarTop.conference != null
				&& agendaCalendarTop.conference.conf_start != null) {
			MyDate startDate = agendaCalendarTop.conference.conf_start;
			goToSomeDay(startDate);
		} else {
			ToolToast.ShowUIMsg(this, R.string.invalid_conference);
		}
	}

	/**
	 * Header text is the first date, then the last date trimmed: day only in the same month, month
	 * and day in the same year, the full date across a year; with no week shown a placeholder is
	 * set.
	 */
	private void refreshTextViewMonth() {
		if (mAlreadyShowedDates != null && mAlreadyShowedDates.size() == 7) {
			MyDate d0 = mAlreadyShowedDates.get(0);
			MyDate d1 = mAlreadyShowedDates.get(mAlreadyShowedDates.size() - 1);
			String show = d0.getYear() + "-" + d0.getMonth() + "-"
					+ d0.getDay() + " ~ ";
			if (d0.getYear() != d1.getYear()) {
				show += d1.getYear() + "-" + d1.getMonth() + "-" + d1.getDay();
			} else if (d0.getMonth() != d1.getMonth()) {
				show += d1.getMonth() + "-" + d1.getDay();
			} else {
				show += d1.getDay();
			}
			agendaCalendarTop.setDateText(show);
		} else {
			agendaCalendarTop.setDateText("0000-00-00");
		}
	}
}
