package com.test.conf.tool;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardTool
{
	/**
	 * Hides the soft keyboard opened for editText. With clearFocus the edit text also gives up
	 * its focus, so the keyboard does not come back on its own.
	 */
	public static void HideSoftwareKeyboard(Activity activity, EditText editText, boolean clearFocus)
	{
		if (activity == null || editText == null)
			return;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
		{
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
		if (clearFocus)
		{
			editText.clearFocus();
		}
	}
}
