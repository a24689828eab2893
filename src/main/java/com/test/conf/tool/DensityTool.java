package com.test.conf.tool;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.test.conf.App;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts between dip, sp and pixels with the screen density. Results are rounded to the nearest
 * pixel.
 */
public class DensityTool
{
	public static int dip2px(Context context, float dipValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue)
	{
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	private static final Pattern SIZE_PATTERN = Pattern.compile("(-?[0-9.]+)\\s*([a-z]*)");

	/**
	 * Turns a layout_width or layout_height attribute value into pixels: "120dip", "120.0dp",
	 * "12sp", "50px" and the like. fill_parent and match_parent ("-1" once compiled) give the
	 * larger screen side; wrap_content ("-2"), references and anything unknown give -1, which
	 * means no limit.
	 */
	public static int getSize(String value)
	{
		if (value == null || App.CONTEXT == null)
			return -1;
		DisplayMetrics dm = App.CONTEXT.getResources().getDisplayMetrics();
		value = value.trim().toLowerCase();
		if (value.equals("fill_parent") || value.equals("match_parent") || value.equals("-1"))
			return Math.max(dm.widthPixels, dm.heightPixels);
		Matcher m = SIZE_PATTERN.matcher(value);
		if (!m.matches() || value.equals("-2"))
			return -1;
		float size = Float.parseFloat(m.group(1));
		String unit = m.group(2);
		int type;
		if (unit.length() == 0 || unit.equals("px"))
			type = TypedValue.COMPLEX_UNIT_PX;
		else if (unit.equals("dip") || unit.equals("dp"))
			type = TypedValue.COMPLEX_UNIT_DIP;
		else if (unit.equals("sp"))
			type = TypedValue.COMPLEX_UNIT_SP;
		else if (unit.equals("pt"))
			type = TypedValue.COMPLEX_UNIT_PT;
		else if (unit.equals("in"))
			type = TypedValue.COMPLEX_UNIT_IN;
		else if (unit.equals("mm"))
			type = TypedValue.COMPLEX_UNIT_MM;
		else
			return -1;
		return (int) (TypedValue.applyDimension(type, size, dm) + 0.5f);
	}
}
