/*
 * Reads the latest and oldest version numbers from the response data into two int fields.
 */
package com.test.conf.api.all;

import com.test.conf.api.common.ResponseBean;

import org.json.JSONObject;

public class VersionBean extends ResponseBean {
	/**
	 * The -1 defaults hold only until initData runs, because optInt gives 0 for a missing key.
	 */
	public int lastest_version = -1;
	public int oldest_version = -1;
	@Override
	public void initData() {
		JSONObject object = getDataObject();
		lastest_version = object.optInt("lastest_version");
		oldest_version = object.optInt("oldest_version");
	}

}
