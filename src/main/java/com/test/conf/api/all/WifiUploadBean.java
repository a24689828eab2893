/*
 * Reads an integer result from a wifi upload response. getJson also builds the upload body from
 * wifi data and wifi position lists.
 */
package com.test.conf.api.all;

import com.test.conf.api.common.ResponseBean;
import com.test.conf.db.data.WifiData;
import com.test.conf.db.data.WifiPosition;
import com.test.conf.tool.LogTool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiUploadBean extends ResponseBean {
	/**
	 * Stays -1 until initData runs. After that a missing "result" key gives 0.
	 */
	public int result = -1;
	@Override
	public void initData() throws Exception {
		JSONObject object = getDataObject();
		result = object.optInt("result");
	}
	/**
	 * Builds a JSON string with arrays under "wifidata" and "wifiposition", shaped like
	 * {"wifidata":[...],"wifiposition":[...]}. If either gen or put throws JSONException, the
	 * error is logged and null is returned, so callers must handle null.
	 */
	public static String getJson(ArrayList<WifiData> wifiDatas, ArrayList<WifiPosition> wifiPositions) {
		JSONObject json = new JSONObject();
		JSONArray array;
		try {
			array = WifiData.gen(wifiDatas);
			json.put("WifiData".toLowerCase(), array);
		} catch (JSONException e) {
			LogTool.e("WifiUploadBean:getJson:"+e+":"+e.getMessage());
			return null;
		}
		try {
			// Reuses the same array variable for the second list, since the first has already been
			// put into json.
			array = WifiPosition.gen(wifiPositions);
			json.put("WifiPosition".toLowerCase(), array);
		} catch (JSONException e) {
			LogTool.e("WifiUploadBean:getJson:"+e+":"+e.getMessage());
			return null;
		}
		return json.toString();
	}
	
}
