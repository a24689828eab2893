/*
 * Draws a month as a 6×7 grid of Cell objects over a background image, with day digits laid out by
 * MonthDisplayHelper. initCalendarView must run first: it loads the drawables and calls
 * goToSomeDay, which creates mHelper and builds the grid, and the other methods read mHelper.
 * Sizing sets the shared static cell sizes, and initCells rebuilds every cell from them. A
 * finger-up on a cell maps it through correctDay to a real date and jumps there. Each jump and
 * each month step passes the resulting MyDate to the listener.
 */
package com.test.conf.view.CalendarView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.test.conf.App;
import com.test.conf.data.MyDate;
import com.test.conf.tool.DensityTool;
import com.test.conf.tool.LogTool;

import java.util.Calendar;
import java.util.HashMap;

public class CalendarView extends ImageView {

	private final static String TAG = "CalendarView";
	/**
	 * These sizes are static and resizeCell writes them, so resizing one instance changes the cell
	 * sizes every CalendarView uses in its next initCells.
	 */
	private static int MONTH_MAX_ROW=6;
	private static int MONTH_MAX_COLUMN=7;
	private static float CELL_WIDTH=58;
	private static float CELL_HEIGH=53;
	private static float CELL_MARGIN_TOP=2;
	private static float CELL_MARGIN_LEFT=1;
	private static float CELL_TEXT_SIZE=25;
	/**
	 * Passed as-is to each Cell when drawing; the view itself never reads its keys or values.
	 */
	private HashMap<Integer, Integer> mFlagDays = null;
	MonthDisplayHelper mHelper;
	private Calendar mRightNow = null;
	private Cell mToday = null;
	private Cell[][] mCells=new Cell[MONTH_MAX_ROW][MONTH_MAX_COLUMN];
	private OnCellTouchListener mOnCellTouchListener=null;
	//drawable objects
	Drawable mDecoration=null;
	Drawable mSelectBmp=null;
	Drawable mSelectOtherMonthBmp=null;
	Drawable mFlagDrawable=null;
	Paint mPaintLine=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.SUBPIXEL_TEXT_FLAG);
	/**
	 * Day of month drawn as selected. Each Cell gets it in draw, and it is set by
	 * markCellAsSelected and testCellHits.
	 */
	int mSelectedDay = -1;
	Paint mPaintBK=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.SUBPIXEL_TEXT_FLAG);
	public CalendarView(final Context context) {
		super(context);
	}

	public CalendarView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public CalendarView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}
	public void setFlagDays(HashMap<Integer, Integer> flagDays)
	{
		mFlagDays=flagDays;
	}
@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	int width=MeasureSpec.getSize(widthMeasureSpec);
	int mode=MeasureSpec.getMode(widthMeasureSpec);
	// Height follows from width so that six rows of square cells fit, plus one pixel. For example,
	// a width of 700 gives cells of 100 and a height of 601.
	float eachCellSize=width*1.0f/MONTH_MAX_COLUMN;
	int height=(int)(MONTH_MAX_ROW*eachCellSize)+1;
	super.setMeasuredDimension(width,height);
}

@Override
protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	super.onSizeChanged(w, h, oldw, oldh);
	if(!isInEditMode())
	{
		LogTool.e("onSizeChanged:"+w+","+h);
		// Cells take a seventh of the width and a sixth of the height. For example, 700×601 gives
		// 100×about 100.17. initCells reads mHelper here, so initCalendarView must already have
		// run.
		resizeCell(w*1.0f/MONTH_MAX_COLUMN, h*1.0f/MONTH_MAX_ROW);
	}
}

	// get the days number in this month
	public int getDaysInMonth() {
		return mHelper.getNumberOfDaysInMonth();
	}

	public void initCalendarView(int bkResID, int todayResID, int selectResID, int selectOtherMonthResID,int flagResID,
			MyDate dateSelect) {
		setScaleType(ScaleType.FIT_XY);
		mPaintLine.setColor(Color.BLACK);
		final Resources res = getResources();

		mRightNow = Calendar.getInstance();

		setImageResource(bkResID);
		// The drawables are loaded before goToSomeDay below, because initCells sets the bounds of
		// mDecoration when it finds today.
		mDecoration = res.getDrawable(todayResID);
		mSelectBmp = res.getDrawable(selectResID);
		mSelectOtherMonthBmp = res.getDrawable(selectOtherMonthResID);

		mFlagDrawable=res.getDrawable(flagResID);
		if (dateSelect == null) {
			final int year = mRightNow.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, while goToSomeDay takes months numbered from 1.
			final int month = mRightNow.get(Calendar.MONTH) + 1;
			final int day = mRightNow.get(Calendar.DAY_OF_MONTH);
			goToSomeDay(year, month, day);
		} else {
			goToSomeDay(dateSelect.getYear(), dateSelect.getMonth(),
					dateSelect.getDay());
		}
	}

	private void initCells() {
		LogTool.d("initCells");
		/* make a temp cell array */
		class CalendarDay {
			public int day = 0;
			public boolean thisMonth = false;

			public CalendarDay(final int day, final boolean thisMonth) {
				this.day = day;
				this.thisMonth = thisMonth;
			}

			public CalendarDay(final int day) {
				this(day, false);
			}
		}

		final CalendarDay[][] tmp = new CalendarDay[MONTH_MAX_ROW][MONTH_MAX_COLUMN];

		for (int row = 0; row < tmp.length; row++) {
			// Every row gives seven digits, and cells outside the month hold days from the
			// previous or next month.
			final int[] rowDigits = mHelper.getDigitsForRow(row);

			for (int col = 0; col < rowDigits.length; col++) {
				if (mHelper.isWithinCurrentMonth(row, col)) {
					tmp[row][col] = new CalendarDay(rowDigits[col], true);
				} else {
					tmp[row][col] = new CalendarDay(rowDigits[col]);
				}
			}
		}

		final Calendar today = Calendar.getInstance();
		int thisDay = 0;
		mToday = null;
		// Both sides use zero-based months. When another month is shown, thisDay stays 0, which no
		// cell digit equals, so mToday stays null.
		if (mHelper.getYear() == today.get(Calendar.YEAR)
				&& mHelper.getMonth() == today.get(Calendar.MONTH)) {
			thisDay = today.get(Calendar.DAY_OF_MONTH);
		}
		// Flag size is 10dp converted to pixels for the app context's display.
		final float flagSize = DensityTool.dip2px(App.CONTEXT, 10.0f);
		// bound walks the grid one cell at a time. Each cell gets its own RectF copy, so moving
		// bound later does not move cells that were already built.
		RectF bound=new RectF(CELL_MARGIN_LEFT, CELL_MARGIN_TOP, CELL_MARGIN_LEFT+CELL_WIDTH, CELL_MARGIN_TOP+CELL_HEIGH);
		for (int i = 0; i < mCells.length; i++) {
			for (int u = 0; u < mCells[i].length; u++) {

				// set the cell type according to the current month
				if (tmp[i][u].thisMonth) {
					// in current month ,so test if weekend
					if (u == 0 || u == 6) {
						final Cell cellWeekend = new Cell(tmp[i][u].day,new RectF(bound),
								CELL_TEXT_SIZE,flagSize);
						// weekend cell type
						cellWeekend.setCelType(Cell.TYPE_RED_DAY);
						mCells[i][u] = cellWeekend;
					} else {
						mCells[i][u] = new Cell(tmp[i][u].day,new RectF(bound),
								CELL_TEXT_SIZE,flagSize);
					}

				} else {
					// not in current month
					final Cell cellNotinMonth = new Cell(tmp[i][u].day,new RectF(bound),
							CELL_TEXT_SIZE,flagSize);
					// other month cell type
					cellNotinMonth.setCelType(Cell.TYPE_OTHER_MONTH);
					mCells[i][u] = cellNotinMonth;
				}
				//move to next pos
				bound.offset(CELL_WIDTH, 0);
				// set today mark
				if (tmp[i][u].day == thisDay && tmp[i][u].thisMonth) {
					mToday = mCells[i][u];
					final RectF rectF = mToday.getBound();
					// Today's decoration is drawn under the cells in onDraw, using these bounds
					// cut to whole pixels.
					final Rect rect = new Rect((int) rectF.left,
							(int) rectF.top, (int) rectF.right,
							(int) rectF.bottom);
					mDecoration.setBounds(rect);
				}
			}
			bound.offset(0, CELL_HEIGH);
			bound.left=CELL_MARGIN_LEFT;
			bound.right=CELL_MARGIN_LEFT+CELL_WIDTH;
		}

	}
	@Override
	public void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(isInEditMode())
		{
			return;
		}
	}
	public int getYear() {
		return mHelper.getYear();
	}

	public int getMonth() {
		return mHelper.getMonth();
	}

	public void nextMonth() {
		mHelper.nextMonth();
		// Day 1 becomes selected in the new month. getMonth is zero-based, hence the +1 for
		// MyDate.
		markCellAsSelected(1);
		initCells();
		final MyDate date = new MyDate(this.getYear(), this.getMonth() + 1,
				mSelectedDay);
		if(mOnCellTouchListener!=null)
		{
			mOnCellTouchListener.onTouch(date);
		}
		invalidate();
	}

	public void previousMonth() {
		mHelper.previousMonth();
		markCellAsSelected(1);
		initCells();
		final MyDate date = new MyDate(this.getYear(), this.getMonth() + 1,
				mSelectedDay);
		if(mOnCellTouchListener!=null)
		{
			mOnCellTouchListener.onTouch(date);
		}
		invalidate();
	}

	public boolean firstDay(int day) {
		return day == 1;
	}

	public boolean lastDay(int day) {

		// Uses the month currently shown by mHelper, not the current date.
		return mHelper.getNumberOfDaysInMonth() == day;
	}

	public void goToday() {
		final Calendar cal = Calendar.getInstance();
		final int year = cal.get(Calendar.YEAR);
		final int month = cal.get(Calendar.MONTH) + 1;
		final int day = cal.get(Calendar.DAY_OF_MONTH);
		goToSomeDay(year, month, day);
	}

	public void goToSomeDay(int year, int month, int dayInMonth) {

		// The month arrives numbered from 1 and MonthDisplayHelper takes it zero-based, so month 3
		// becomes 2. The grid is rebuilt before the selection so that the selection sees the new
		// cells.
		mHelper = new MonthDisplayHelper(year, month - 1);
		initCells();
		markCellAsSelected(dayInMonth);
		final MyDate date = new MyDate(year, month, dayInMonth);
		if(mOnCellTouchListener!=null)
		{
			mOnCellTouchListener.onTouch(date);
		}

	}

	public void markCellAsSelected(int dayInMonth) {
		for (final Cell[] cellarr : mCells) {
			for (final Cell c : cellarr) {
				// Other-month cells and cells with another day are reset to normal. The cell whose
				// day matches is left as it is.
				if (c.isCellOtherMonth()) {
					c.setHitStatus(Cell.HIT_STATUS_NORMAL);
					continue;
				}

				if (c.getDayOfMonth() != dayInMonth) {
					c.setHitStatus(Cell.HIT_STATUS_NORMAL);
					continue;
				}
			}
		}
		mSelectedDay = dayInMonth;
		this.invalidate();
	}

	public void resizeCell(float width, float height) {
		CELL_WIDTH = width;
		CELL_HEIGH = height;
		initCells();
		invalidate();
	}

	public Calendar getDate() {
		// Returns the instant captured in initCalendarView, not the shown or selected date.
		return mRightNow;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			testCellHits((int) event.getX(), (int) event.getY(), false);
			postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			testCellHits((int) event.getX(), (int) event.getY(), true);
			postInvalidate();
			break;
		}
		// Returning true consumes ACTION_DOWN, which is what lets this view receive the matching
		// ACTION_UP.
		return true;
	}

	/* test if hit on cell; on a real select, go to the hit day */
	private void testCellHits(int x, int y, boolean setRealSelectOrJustTouch) {
		Cell hitCell = null;
		for (final Cell[] cellarr : mCells) {
			for (final Cell c : cellarr) {
				// On a mere touch the loop finds hits but keeps none. If several cells contain the
				// point, the last one in row order wins.
				if (c.hitTest(x, y)) {
					if (setRealSelectOrJustTouch) {
						hitCell = c;
					}
				}
			}
		}
		if (hitCell!= null) {
			mSelectedDay=hitCell.getDayOfMonth();
			final MyDate date = correctDay(hitCell);

			// goToSomeDay rebuilds the grid for the hit cell's month, which may be the adjacent
			// one, and then notifies the listener.
			goToSomeDay(date.getYear(), date.getMonth(), date.getDay());
		}
	}

	public static interface OnCellTouchListener
	{
		void onTouch(MyDate date);
	}
	public void setOnCellTouchListener(OnCellTouchListener listener)
	{
		mOnCellTouchListener=listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		LogTool.d("CalendarView: onDraw");
		super.onDraw(canvas);
		if(isInEditMode())
		{
			return;
		}
			// The today decoration is drawn before the cells so that the cells paint on top of it.
			if (mDecoration != null && mToday != null) {
				mDecoration.draw(canvas);
			}
			for (final Cell[] cellarr : mCells) {
				for (final Cell c : cellarr) {
					c.draw(canvas, mSelectBmp, mSelectOtherMonthBmp,mSelectedDay,mFlagDrawable,mFlagDays);
				}
			}

	}

	/* maps a cell to its date, moving other-month cells to the adjacent month */
	public MyDate correctDay(Cell cell) {
		int y = this.getYear();
		int m = this.getMonth();
		final int d = cell.getDayOfMonth();

		if (cell.isCellOtherMonth()) {
			// Other-month digits below 15 can only trail into the next month, and digits of 15 or
			// more can only lead in from the previous one. For example, with month 11 shown and an
			// other-month 3, the method returns month 1 of the next year.
			if (d < 15) {
				if (m == 11) {
					m = 0;
					y = y + 1;
				} else {
					m = m + 1;
				}
			} else {
				if (m == 0) {
					m = 11;
					y = y - 1;
				} else {
					m = m - 1;
				}
			}
		}

		// m is zero-based here, so MyDate gets m + 1.
		return new MyDate(y, m + 1, d);
	}
}
