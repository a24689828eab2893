/*
 * Runs a background worker loop that takes AppServiceMessage objects from a blocking queue and
 * runs each one on this thread, passing the thread in. When no message arrives within the interval
 * read from APPSetting, the loop runs the periodic server tasks instead: a version check and then
 * a notice-count request. Callers on other threads add work through sendMessage while the loop
 * waits on the same queue.
 */
package com.test.conf.service.app;

import com.test.conf.APPSetting;
import com.test.conf.service.app.message.APIGetNoticeCount;
import com.test.conf.service.app.message.APIGetVersion;
import com.test.conf.thread.StopableThread;
import com.test.conf.tool.LogTool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AppServiceThread extends StopableThread {
    private static final String TAG = "AppServiceThread";
    public LinkedBlockingQueue<AppServiceMessage> sendQueue = new LinkedBlockingQueue<AppServiceMessage>();

    public AppServiceThread() {
        super();
        setName(TAG);
    }

    public boolean sendMessage(AppServiceMessage mb) {
        boolean re = true;
        try {
            // The queue is unbounded, so put never waits for space; false comes back only when the
            // calling thread is interrupted.
            sendQueue.put(mb);
        } catch (InterruptedException e) {
            re = false;
            LogTool.d(TAG, "SendMessage:" + e.getMessage());
        }
        return re;
    }

    @Override
    public void runNew() {
        LogTool.e(this, "###runNew");
        while (canGoOn()) {
            try {
                // The timeout is in seconds. A null result means the wait ran out with nothing
                // queued, so the periodic tasks run only after an idle interval.
                AppServiceMessage mb = sendQueue.poll(APPSetting.getServiceThreadDurationToCennectServer(),
                        TimeUnit.SECONDS);
                if (mb == null) {
                    operateSystemMessages();
                } else {
                    operateUserMessage(mb);
                }
            } catch (Exception e) {
                // A failing message or periodic task is logged here, and the loop carries on with
                // the next wait.
                LogTool.e(this, e.getMessage());
            }

            LogTool.e(this, TAG + ":goon");
        }
        LogTool.e(this, "###stop");
    }

    public static void operateSystemMessages() {
        APIGetVersion.operate();
        APIGetNoticeCount.operate();
    }

    private void operateUserMessage(AppServiceMessage mb) {
        if (mb != null) {
            mb.operate(this);
        }
    }

}
