/*
 * Shows short toasts from a string or resource id and logs every message text through LogTool.
 * Each public overload leads into the private ShowMsg, which displays a toast only when the type
 * exceeds SW_TYPE_MIN.
 */
package com.test.conf.tool;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.test.conf.App;
import com.test.conf.R;

public class ToolToast {
	/**
	 * Both types are 10, above SW_TYPE_MIN of 6, so every message is shown; a type of 6 or less
	 * would only be logged.
	 */
	public static final byte SW_TYPE_DEBUG = 10, SW_TYPE_UI = 10, SW_TYPE_MIN = 6;

	private static final int TIME_FOR_DEBUG = Toast.LENGTH_SHORT;
	private static final int TIME_FOR_UI = Toast.LENGTH_SHORT;


	public static void ShowMsg(Context context, CharSequence text)
	{
		ShowMsg(context, text, TIME_FOR_DEBUG, SW_TYPE_DEBUG);
	}
	public static void ShowMsg(Context context, int stringID)
	{
		ShowMsg(context, context.getString(stringID), TIME_FOR_DEBUG, SW_TYPE_DEBUG);
	}

	public static void ShowUIMsg(Context context, CharSequence text)
	{
		ShowMsg(context, text, TIME_FOR_DEBUG, SW_TYPE_UI);
	}
	public static void ShowUIMsg(Context context, int stringID)
	{
		ShowMsg(context, context.getString(stringID), TIME_FOR_DEBUG, SW_TYPE_UI);
	}
	/**
	 * These overloads use App.CONTEXT and return the Toast, which is null if it was not created.
	 */
	public static Toast ShowUIMsg(CharSequence text)
	{
		return ShowMsg(App.CONTEXT, text, TIME_FOR_DEBUG, SW_TYPE_UI);
	}
	public static Toast ShowUIMsg(int stringID)
	{
		return ShowMsg(App.CONTEXT, App.CONTEXT.getString(stringID), TIME_FOR_DEBUG, SW_TYPE_UI);
	}
	private static Toast ShowMsg(Context context, CharSequence text, int duration, byte type)
	{
		Toast toast = null;
		if(type > SW_TYPE_MIN)
		{
			try
			{
				toast = Toast.makeText(context, text, duration);
				// Text toasts have no view from Android 11 on; they are shown unstyled.
				if (toast.getView() != null)
					toast.getView().setBackgroundResource(R.drawable.toast_bk);
				toast.show();
			}
			catch (Exception e)
			{
				// A failure in makeText or show is logged, not thrown; if makeText itself failed,
				// null is returned.
				Log.e(context.getPackageName(), e.getMessage());
			}
		}

		// Logged whether or not the toast was shown.
		LogTool.d(String.valueOf(text));
		return toast;
	}
	
	public static void ShowUIMsgLong(Context context, int msgResID)
	{
		ShowUIMsg(context, msgResID);
	}
	public static void ShowUIMsgLong(Context context, String string)
	{
		ShowUIMsg(context, string);
	}
}
