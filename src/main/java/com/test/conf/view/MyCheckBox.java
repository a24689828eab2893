package com.test.conf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A two-state button with the look of the platform check box (its checkboxStyle gives the button
 * drawable). Clicking toggles it and calls the OnCheckedChangeListener.
 */
public class MyCheckBox extends CompoundButton {
	public MyCheckBox(Context context) {
		this(context, null);
	}

	public MyCheckBox(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkboxStyle);
	}

	public MyCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
