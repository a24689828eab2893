/*
 * Builds a device-based token by appending the telephony device identifier to a fixed prefix. It
 * also holds one upload account and password pair in static fields. setUploadPassword writes the
 * pair and the getters read it back, returning null until it has been set.
 */
package com.test.conf.data;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.test.conf.App;
import com.test.conf.tool.LogTool;

public class AccountManager {

	public static String getToken() {
		TelephonyManager tm = (TelephonyManager)App.CONTEXT.getSystemService(Context.TELEPHONY_SERVICE);
		String token = "mytesttoken-" + tm.getDeviceId();
		LogTool.d("token generated");
		return token;
	}

	public static long getCid() {
		return 1;
	}

	public static boolean isSessionValid() {
		return true;
	}

	/**
	 * Shared static state; each setUploadPassword call replaces both values together, so account
	 * and password always come from the same call.
	 */
	private static String UPLOAD_ACCOUNT = null;
	private static String UPLOAD_PASSWORD = null;

	public static void setUploadPassword(String account, String password) {
		UPLOAD_ACCOUNT = account;
		UPLOAD_PASSWORD = password;
	}

	public static String getUploadAccount() {
		return UPLOAD_ACCOUNT;
	}

	public static String getUploadPassword() {
		return UPLOAD_PASSWORD;
	}
}
