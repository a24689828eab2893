package com.lanmelix.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

/**
 * Prints lines to a TextView, or to the log when there is none. Lines printed off the main thread
 * are passed to it.
 */
public class Console {

	private static final String TAG = "Console";

	private final TextView textView;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Console(TextView textView) {
		this.textView = textView;
	}

	public void println(final String line) {
		if (textView == null) {
			Log.i(TAG, line);
		} else if (Looper.myLooper() == Looper.getMainLooper()) {
			textView.append(line + "\n");
		} else {
			handler.post(new Runnable() {
				public void run() {
					textView.append(line + "\n");
				}
			});
		}
	}
}
