package com.test.conf.tool;

import android.text.Html;
import android.widget.TextView;

/**
 * Sets text on a view that may be missing. A null text shows as empty.
 */
public class ViewTool
{
	public static void setTextView(TextView textView, String text)
	{
		if (textView != null)
		{
			textView.setText(text == null ? "" : text);
		}
	}

	// the text is shown as HTML markup
	public static void setTextViewHtml(TextView textView, String text)
	{
		if (textView != null)
		{
			textView.setText(text == null ? "" : Html.fromHtml(text));
		}
	}
}
