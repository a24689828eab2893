/*
 * Keeps one process-wide static list of activities that callers add and remove, and logs the whole
 * list after each change.
 */
package com.test.conf.activity.base;

import android.app.Activity;

import com.test.conf.tool.LogTool;

import java.util.ArrayList;

public class HistoryForActivity {
	/**
	 * @Field @mAllActivities all Activity stored in history
	 */
	private static ArrayList<Activity> mAllActivities = new ArrayList<Activity>(
			20);

	public HistoryForActivity() {

	}

	public static void removeActivity(Activity activity) {
		// The loop walks backward so that removing by index never skips an entry. It compares by
		// identity and removes every copy: [A, B, A] minus A leaves [B].
		for (int i = mAllActivities.size() - 1; i >= 0; --i) {
			if (mAllActivities.get(i) == activity) {
				mAllActivities.remove(i);
			}
		}
		printActivitys("remove");
	}

	public static void addActivity(Activity activity) {
		mAllActivities.add(activity);
		printActivitys("add");
	}

	public static void printActivitys(String flag) {
		StringBuffer sb = new StringBuffer();
		for (Activity act : mAllActivities) {
			sb.append(act.getTaskId() + "-" + act.hashCode() + ":");
			sb.append(act.getClass().getSimpleName());
			sb.append(" -> ");
		}
		LogTool.d("print:" + flag + ":" + sb.toString());
	}
}
