/*
 * Receives broadcasts sent to this receiver and only writes a debug log entry; nothing else is
 * started.
 */
package com.test.conf.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.test.conf.tool.LogTool;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogTool.d("BootReceiver");
    }
}
