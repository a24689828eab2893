/*
 * Asks the server how many new notifications exist since a stored time and, when there are any,
 * broadcasts the count and may also post a system notification. operate builds the request. The
 * shared listener handles the reply later, saving the server's time in the database and in a
 * static field, so the next request starts from there.
 */
package com.test.conf.service.app.message;

import android.os.Bundle;

import com.test.conf.APICall;
import com.test.conf.App;
import com.test.conf.DBCall;
import com.test.conf.activity.message.NotificationsActivity;
import com.test.conf.api.all.NotificationCountBean;
import com.test.conf.api.common.AbstractRequestListener;
import com.test.conf.api.exception.APIServerError;
import com.test.conf.common.BroadcastCenter;
import com.test.conf.data.AccountManager;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.NotificationTool;

public class APIGetNoticeCount {
    /**
     * Long.MIN_VALUE means no successful reply yet. It is below any real time, so the clamp in
     * operate has no effect until the first reply arrives.
     */
    private static long LAST_SUCESS_TIME = Long.MIN_VALUE;

    private static AbstractRequestListener<NotificationCountBean> listenerNoticeCount = new AbstractRequestListener<NotificationCountBean>() {

        @Override
        public void onComplete(NotificationCountBean obj) {
            if (obj != null) {
                DBCall.storeNotifyCountTime(obj.server_time);
                LAST_SUCESS_TIME = obj.server_time;
                sendNotification(obj);
            }
        }

        @Override
        public void onFault(Throwable fault) {

            LogTool.d("Fail to get notice count(1):" + (fault == null ? "" : (fault.toString() + ":" + fault.getMessage())));
        }

        @Override
        public void onAPIServerError(APIServerError error) {
            LogTool.d("Fail to get notice count(2):" + (error == null ? "" : (error.toString() + ":" + error.getMessage())));
        }
    };

    public static void operate() {
        long time = DBCall.getNotifyCountTime();
        // Long.MIN_VALUE from the database means no time has been stored. Example: at
        // 1,700,000,000 seconds now, the request starts from 1,699,395,200.
        if (time == Long.MIN_VALUE) {
            // default to one week ago (seconds)
            time = System.currentTimeMillis() / 1000 - 604800L;
        }
        // The in-memory value wins when it is newer than the stored one, so a request never starts
        // before the last successful reply.
        if (time < LAST_SUCESS_TIME) {
            time = LAST_SUCESS_TIME;
        }
        APICall.notification_count(AccountManager.getCid(), time,
                listenerNoticeCount);
    }

    private static void sendNotification(NotificationCountBean bean) {
        int newTotal = bean.getTotalCount();
        // A total of zero or below does nothing. The count broadcast goes out whether or not push
        // is enabled, but the system notification is posted only when the push setting is on.
        if (newTotal > 0) {
            BroadcastCenter.sendBroadcastNotificationCount();
            int notify_id = NotificationCountBean.getGlobalCount();
            if (DBCall.getSettingPush()) {
                String title = bean.toTitle();
                String content = bean.toContent();
                Bundle extra = bean.getTabHostBundle();
                NotificationTool.SendNotification(App.CONTEXT, NotificationsActivity.class, NotificationTool.MSG_NOTICE_COUNT_ID, notify_id, title,
                        content, extra);
            }
        }
    }
}
