/*
 * Builds views in code for placement in a RelativeLayout: a solid-coloured strip, a text label,
 * and a bordered or filled box holding one text view. Each view is created with the application
 * context App.CONTEXT. Each is positioned by left and top margins on RelativeLayout.LayoutParams,
 * so its parent must be a RelativeLayout.
 */
package com.test.conf.tool;

import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.test.conf.App;
import com.test.conf.R;

public class ControlGenTool {

	/**
	 * The line is an empty LinearLayout whose background colour fills the whole width x height
	 * area.
	 */
	public static LinearLayout getLine(int width, int height, int color, int left, int top) {
		LinearLayout ll = new LinearLayout(App.CONTEXT);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		lp.leftMargin = left;
		lp.topMargin = top;
		ll.setLayoutParams(lp);
		ll.setBackgroundColor(color);
		return ll;
	}

	public static TextView getTextView(int width, int height, int color, int left, int top, String string) {
		TextView textView = new TextView(App.CONTEXT);
		// Null text is shown as "null", while getSessionView shows "[null]".
		if (string == null) {
			textView.setText("null");
		} else {
			textView.setText(string);
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		lp.leftMargin = left;
		lp.topMargin = top;
		textView.setTextColor(color);
		textView.setLayoutParams(lp);
		return textView;
	}
	
	/**
	 * Same as the full overload, with all extra padding set to zero.
	 */
	public static LinearLayout getSessionView(int width, int height, int color, int left, int top, String string, int borderColor, int bkColor, int borderSize, int textSizeSp, int gravity){
		return getSessionView(width, height, color, left, top, string, borderColor, bkColor, borderSize, textSizeSp, gravity, 0, 0, 0, 0);
	}

	public static LinearLayout getSessionView(int width, int height, int color, int left, int top, String string, int borderColor, int bkColor, int borderSize, int textSizeSp, int gravity,
	                                          int paddingeft, int paddingTop, int paddingRight, int PaddingBottom) {
		LinearLayout ll = new LinearLayout(App.CONTEXT);

		// The border adds to the outer size. Example: width 100, height 40 and border 2 give a 102
		// x 42 box, and with no extra padding the text area is 98 x 38.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width + borderSize, height + borderSize);
		lp.leftMargin = left;
		lp.topMargin = top;

		ll.setLayoutParams(lp);
		ll.setPadding(borderSize + paddingeft, borderSize + paddingTop, borderSize + paddingRight, borderSize + PaddingBottom);


		TextView tv = new TextView(App.CONTEXT);
		if (string == null) {
			tv.setText("[null]");
		} else {
			tv.setText(string);
		}
		tv.setTextColor(color);
		tv.setGravity(gravity);
		// The text size is in scaled pixels, so it follows the user's font-size setting.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);

		ll.setGravity(gravity);

		// A positive borderSize draws the item_board_gray drawable and ignores bkColor; zero or
		// less fills the box with bkColor. gravity aligns the text inside the TextView and also
		// places the TextView inside the box.
		if(borderSize > 0){
			ll.setBackgroundResource(R.drawable.item_board_gray);
			ll.addView(tv);
		}else{
			ll.setBackgroundColor(bkColor);
			ll.addView(tv);
		}

		return ll;
	}


}
