/*
 * Builds each request URL as base + API name + ".php", e.g. "venue" gives ".../venue.php"; the
 * conf.api system property replaces the built-in base.
 */
package com.test.conf.api;

import android.os.Bundle;

public class APIPath {

	private static final String url_domain = "http://api.host.example/api/";

	public static String prepareUrl(String apiname) {
		return System.getProperty("conf.api", url_domain) + apiname + ".php";
	}

	/**
	 * Returns the same Bundle unchanged whatever needLoginCheck is.
	 */
	public static Bundle addAPISystemParam(Bundle params, boolean needLoginCheck) {
		return params;
	}
}
