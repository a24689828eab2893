/*
 * Unit checks of shared views, each driving one view directly with no activity: a calendar cell's
 * drawing, paging in the list footer controller, the floor plan's focus bitmap, and adapter
 * observers in the linear list and gallery. The calendar test draws onto a Canvas subclass that
 * records line colours and the text baseline instead of drawing.
 */
package com.test.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.robolectric.RuntimeEnvironment;

import com.test.conf.view.CalendarView.Cell;
import com.test.conf.view.LinearLayoutForListView;
import com.test.conf.view.NewGallery;
import com.test.conf.view.floorplan.FloorPlanSurfaceView;
import com.test.conf.view.freshandfooter.FooterListViewController;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Rules of the shared views that the agenda, venue and message screens rest on. */
public class ViewRulesTest extends AppTestBase {

	/**
	 * Uses native graphics so the font metrics match a real device, which the baseline check
	 * depends on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real font metrics
	public void calendarCellCentresItsNumberAndGreysATouchedOtherMonthBorder() {
		Cell cell = new Cell(31, new RectF(0, 0, 60, 60), 20, 10);
		cell.setCelType(Cell.TYPE_OTHER_MONTH);
		cell.setHitStatus(Cell.HIT_STATUS_TOUCH);
		List<Integer> lines = new ArrayList<Integer>();
		float[] baseline = {0};
		// Overrides record each border line's paint colour and the y where the number is drawn.
		Canvas canvas = new Canvas(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLine(float x0, float y0, float x1, float y1, Paint p) {
				lines.add(p.getColor());
			}

			@Override
			public void drawText(String text, float x, float y, Paint p) {
				baseline[0] = y;
			}
		};
		// The draw method is not public, so it is called by reflection with null drawables and
		// map; the cell still draws its border and number.
		ReflectionHelpers.callInstanceMethod(cell, "draw", ClassParameter.from(Canvas.class, canvas),
				ClassParameter.from(Drawable.class, null), ClassParameter.from(Drawable.class, null),
				ClassParameter.from(int.class, 0), ClassParameter.from(Drawable.class, null),
				ClassParameter.from(HashMap.class, null));
		// A touched cell from another month draws all four border lines grey.
		assertEquals(Arrays.asList(Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY), lines);
		Paint text = new Paint();
		text.setTextSize(20);
		// The number's baseline is the cell centre 30 plus half the text height, with the cast
		// before the integer division; a height of 23.4 gives 23 / 2 = 11, so 41.
		assertEquals(30 + (int) (text.descent() - text.ascent()) / 2, baseline[0], 0.01);
	}

	@Test
	public void taggedRefreshStartsTheTagAgainAtItsSecondPage() {
		FooterListViewController pages = new FooterListViewController(null);
		// Each successful "more" load moves tag 7 on one page; two loads bring it to page 3.
		pages.markAsMoreFinishSuccess(true, 7, false);
		pages.markAsMoreFinishSuccess(true, 7, false);
		assertEquals(3, pages.getPageID(7));
		// A refresh goes back to the first page, so the next page to fetch is 2.
		pages.markAsRefreshFinishSuccess(true, 7, false);
		assertEquals(2, pages.getPageID(7));
	}

	@Test
	public void focusBitmapSetAgainStaysDrawable() {
		FloorPlanSurfaceView surface = new FloorPlanSurfaceView(RuntimeEnvironment.getApplication());
		Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// Passing the bitmap that is already set must not recycle it, or the surface would go on
		// to draw a recycled bitmap.
		surface.setFocusBitmap(bmp, true);
		surface.setFocusBitmap(bmp, true);
		assertFalse(bmp.isRecycled());
	}

	@Test
	public void adapterSetAgainRebuildsOncePerChange() {
		Context context = RuntimeEnvironment.getApplication();
		int[] views = {0};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
				new ArrayList<String>(Arrays.asList("a", "b"))) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				views[0]++;
				return super.getView(position, convertView, parent);
			}
		};
		// Each view is given the same adapter twice; neither may end up registered to it twice.
		LinearLayoutForListView list = new LinearLayoutForListView(context);
		list.setAdapter(adapter);
		list.setAdapter(adapter);
		NewGallery gallery = new NewGallery(context);
		gallery.setAdapter(adapter);
		gallery.setAdapter(adapter);
		// Counting starts after setup, so only the rebuild caused by the change is measured.
		views[0] = 0;
		adapter.notifyDataSetChanged();
		// Two items in each of two views: 4 calls means each view rebuilt exactly once.
		assertEquals(4, views[0]);
	}
}
