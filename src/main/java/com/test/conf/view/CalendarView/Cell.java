/*
 * Draws one day cell of a month grid on a Canvas and remembers whether the last touch fell inside
 * it. The constructor sets the text paint and the offsets dx and dy from the day number. draw then
 * picks colors from the cell type, the selected day and the hit status, and adds a flag marker
 * looked up by day of month. hitTest or setHitStatus must run before draw for a touch highlight to
 * show.
 */
package com.test.conf.view.CalendarView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.test.conf.App;
import com.test.conf.tool.DensityTool;

import java.util.HashMap;

public class Cell {

	private static final String TAG = "Cell";

	public static final int TYPE_NORMAL = 0x00;// 普通日期类型
	public static final int TYPE_RED_DAY = 0x01;// 特殊日期标识
	public static final int TYPE_OTHER_MONTH = 0x02;// 非当月日期

	public static final int HIT_STATUS_NORMAL = 0;
	public static final int HIT_STATUS_TOUCH = 1;

	// mask for flags
	public static final int FLAG_CONFERNECE = 1;
	public static final int FLAG_SUBSRIBE = 1<<1;
	public static final int FLAG_BOTH = FLAG_CONFERNECE | FLAG_SUBSRIBE;


	protected RectF mBound = null;
	protected int mDayOfMonth = 1;
	protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
	protected Paint mPaintBk = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

	private float mFlagSize = 10;
	private int mCellType = TYPE_NORMAL;

	private int mLastHitStatus = HIT_STATUS_NORMAL;
	public Cell(int dayOfMon, RectF rect, float textSize,
			boolean bold, float flagSize) {
		mDayOfMonth = dayOfMon;
		// The caller's RectF is kept itself, not copied, so changing it later moves the cell and
		// its hit area.
		mBound = rect;

		float textSizePX = DensityTool.sp2px(App.CONTEXT, textSize);
		mPaint.setTextSize(textSizePX);
		mPaint.setColor(Color.BLACK);
		if(bold) {
			mPaint.setFakeBoldText(true);

		}

		// The cast applies before the division, so a width of 31.6 becomes 31 and dx is 15. dy is
		// half the height from ascent to descent: ascent -28 and descent 7 give 35 / 2 = 17, which
		// draw adds to the center to place the baseline.
		dx = (int) mPaint.measureText(String.valueOf(mDayOfMonth)) / 2;
		dy = (int) (0 - mPaint.ascent() + mPaint.descent()) / 2;
		mFlagSize  = flagSize;
	}


	public Cell(int dayOfMon, RectF rect, float textSize,
			 float flagSize) {
		this(dayOfMon, rect, textSize, false, flagSize);
	}

	public void setCelType(int type) {
		mCellType = type;
	}

	public boolean isCellOtherMonth() {
		return mCellType == TYPE_OTHER_MONTH;
	}

	private void drawBorder(Canvas canvas, int borderColor) {
		mPaintBk.setColor(borderColor);
		int left = (int)mBound.left;
		int top = (int)mBound.top;
		int right = (int)mBound.right;
		int bottom = (int)mBound.bottom;
		int borderWidth = 2;
		mPaintBk.setStrokeWidth(borderWidth);
		canvas.drawLine(left, top, left, bottom, mPaintBk);
		canvas.drawLine(right, top, right, bottom, mPaintBk);

		canvas.drawLine(left, top, right, top, mPaintBk);

		// Drawn one pixel above the bottom edge so the 2 px line stays inside the bound.
		canvas.drawLine(left, bottom - 1, right, bottom - 1, mPaintBk);
	}



	int dx;// 文字水平居中时x偏移
	int dy;// 文字垂直居中时y偏移
	private void drawText(Canvas canvas, int textColor, int backgroundColor, float x, float y) {
		// A copy in the background color one pixel lower is painted first, then the text over it,
		// leaving a one-pixel edge under the digits.
		mPaint.setColor(backgroundColor);
		canvas.drawText(String.valueOf(mDayOfMonth), x, y + 1, mPaint);
		mPaint.setColor(textColor);
		canvas.drawText(String.valueOf(mDayOfMonth), x, y, mPaint);
	}

	protected void draw(Canvas canvas, Drawable selectBmp, Drawable selectOtherMonthBmp, int selectDay, Drawable flagDrawable, HashMap<Integer, Integer> flags) {
		float x = mBound.centerX() - dx;
		float y = mBound.centerY() + dy;

		// Cells outside the month ignore selectDay and flags and are filled gray only when
		// touched.
		if(isCellOtherMonth()) {
			if(mLastHitStatus != HIT_STATUS_NORMAL) {
				mPaintBk.setColor(Color.GRAY);
				if(selectOtherMonthBmp != null) {
					RectF des = getBound();
					Rect r = new Rect((int)des.left, (int)des.top, (int)des.right, (int)des.bottom);
					selectOtherMonthBmp.setBounds(r);
					selectOtherMonthBmp.draw(canvas);
				}else {
					canvas.drawRect(getBound(), mPaintBk);
				}
				drawBorder(canvas, Color.GRAY);
			}

			drawText(canvas, Color.GRAY, Color.WHITE, x, y);
		}else {
			// A current-month cell is highlighted when it is the selected day or when the last
			// hitTest landed in it; the drawable is used if given, else a blue rectangle.
			if((selectDay == mDayOfMonth) || (mLastHitStatus == HIT_STATUS_TOUCH)) {
				mPaintBk.setColor(Color.BLUE);
				if(selectBmp != null) {
					RectF des = getBound();
					Rect r = new Rect((int)des.left, (int)des.top, (int)des.right, (int)des.bottom);
					selectBmp.setBounds(r);
					selectBmp.draw(canvas);
				}else {
					canvas.drawRect(getBound(), mPaintBk);
				}
				drawBorder(canvas, Color.BLACK);

				drawText(canvas, Color.WHITE, Color.BLACK, x, y);
			}else {
				drawText(canvas, Color.BLACK, Color.WHITE, x, y);
			}

			if(flags != null) {
				// flagDrawable is used without a null check whenever flags has an entry for this
				// day.
				Integer flag = flags.get(mDayOfMonth);
				if(flag != null) {
					// A square of mFlagSize, centered horizontally, with its bottom 10 px above
					// the cell bottom: size 10 and cell bottom 100 give top 80 and bottom 90.
					float left = mBound.centerX() - mFlagSize / 2;
					float right = mBound.centerX() + mFlagSize / 2;
					float bottom = mBound.bottom - 10;
					float top = bottom - mFlagSize;
					Rect r = new Rect((int) left, (int) top, (int) right, (int) bottom);
					if(flag == FLAG_SUBSRIBE || flag == FLAG_BOTH) {
						mPaint.setColor(Color.RED);
						canvas.drawRect(r, mPaint);
					}

					flagDrawable.setBounds(r);
					flagDrawable.draw(canvas);
				}
			}
		}
	}

	public int getDayOfMonth() {
		return mDayOfMonth;
	}
	
	public boolean hitTest(int x, int y) {
		// Every call overwrites the status, so a miss clears a touch left by an earlier hit.
		boolean b = mBound.contains(x, y);
		if(b) {
			mLastHitStatus = HIT_STATUS_TOUCH;
		}else {
			mLastHitStatus = HIT_STATUS_NORMAL;
		}
		return b;
	}
	
	public void setHitStatus(int status) {
		mLastHitStatus = status;
	}
	
	public RectF getBound() {
		return mBound;
	}

	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(mDayOfMonth))
				.append("(").append(mBound.toString()).append(")").toString();
	}
}
