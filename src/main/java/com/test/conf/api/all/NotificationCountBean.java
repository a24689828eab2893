/*
 * Reads a notification count, server time and message from a response and adds any positive count
 * to a static total that other code reads and clears. toTitle and toContent turn the result into
 * notification text.
 */
package com.test.conf.api.all;

import android.os.Bundle;

import com.test.conf.R;
import com.test.conf.api.common.ResponseBean;
import com.test.conf.tool.StringTool;

import org.json.JSONObject;

public class NotificationCountBean extends ResponseBean {

    public int count;
    public long server_time;
    public String msg;
    /**
     * Static, so counts from successive responses add up until clearCount resets it to 0.
     */
    public static int GLOBAL_COUNT = 0;
	@Override
	public void initData() throws Exception {
        JSONObject object = getDataObject();
        // optInt gives 0 when "count" is missing, and a zero count leaves the total unchanged.
        count = object.optInt("count");
        server_time = object.optLong("server_time");
        msg = object.optString("msg");
        printServerTime();
        // Only positive counts are added, so a zero or negative count never lowers the total.
        if(count > 0) {
            GLOBAL_COUNT += count;
        }
	}

    private void printServerTime() {
    }

    /**
     * Returns this response's count, not the accumulated total.
     */
    public int getTotalCount() {
        return count;
    }

    public static int getGlobalCount() {
        return GLOBAL_COUNT;
    }

    public static void clearCount() {
        GLOBAL_COUNT = 0;
    }

    /**
     * Uses the accumulated total. With 1 it ends "1 new notifiction", and with 2 or more it gets
     * an "s", as in "3 new notifictions".
     */
    public String toTitle() {
        String result = StringTool.loadString(R.string.app_name) + ":You have " + GLOBAL_COUNT +" new notifiction";
        if(GLOBAL_COUNT > 1) result += "s";
        return result;
    }

    public String toContent(){
        // Gives an empty string when msg is null.
        return msg==null?"":msg;
    }

    public Bundle getTabHostBundle() {
        return null;
    }
}
