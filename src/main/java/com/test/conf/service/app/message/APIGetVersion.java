/*
 * Asks the server for the latest and oldest supported app versions, throttled so that the service
 * loop reaches the network at most once every four hours. The listener hands a non-null reply to
 * AppVersionTool and logs failures.
 */
package com.test.conf.service.app.message;

import com.test.conf.APICall;
import com.test.conf.api.all.VersionBean;
import com.test.conf.api.common.AbstractRequestListener;
import com.test.conf.api.exception.APIServerError;
import com.test.conf.data.AccountManager;
import com.test.conf.tool.AppVersionTool;
import com.test.conf.tool.LogTool;

public class APIGetVersion {
    /**
     * The value -1 lets the first operate call pass the throttle, because any real millisecond
     * clock is far above 14400000.
     */
    private static long last_check_time = -1;

    private static AbstractRequestListener<VersionBean> listenerGetVersion = new AbstractRequestListener<VersionBean>() {

        @Override
        public void onComplete(VersionBean bean) {
            if (bean != null) {
                AppVersionTool.setNewVersion(bean.lastest_version, bean.oldest_version);
            } else {
                LogTool.e("APIGetVersion: bean is null");
            }
        }

        @Override
        public void onFault(Throwable fault) {
            LogTool.e("APIGetVersion:" + fault.getMessage());
        }

        @Override
        public void onAPIServerError(APIServerError error) {
            LogTool.e("APIGetVersion:" + error.getMessage());
        }
    };

    public static void operate() {
        long now = System.currentTimeMillis();
        // check at most every 4 hours
        if (now - last_check_time >= 14400000L) {
            APICall.version_Thread(AccountManager.getCid(), listenerGetVersion);
            // The time is recorded when the request is sent, not when it succeeds, so a failed
            // check also waits the full interval.
            last_check_time = now;
        }
    }

}
