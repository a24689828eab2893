package com.test.conf.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.test.conf.service.app.AppServiceMessage;
import com.test.conf.service.app.AppServiceThread;
import com.test.conf.tool.LogTool;

public class AppService extends Service {

    // Binder given to clients
    private final IBinder mBinder = new LocalBinder();
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever the service is not created.
     */
    public static AppService instance = null;
    AppServiceThread mBkThread = null;

    @Override
    public void onCreate() {
        LogTool.e(this, "###service onCreate");
        super.onCreate();
        instance = this;
        startBkThread();
    }
    
    @Override
    public void onRebind(Intent intent){
        super.onRebind(intent);
        // Restarts the worker if it died while no client was bound; the result tells whether it
        // was still alive.
        boolean re = checkBkThread();
        LogTool.d(this, "onRebind:checkBkThread:" + re);
    }

    @Override
    public void onDestroy() {
        LogTool.e(this, "###service onDestroy");
        super.onDestroy();
        instance = null;
        stopBkThread();
    }

    /**
     * Returns true if the worker was alive; otherwise starts a new one and returns false.
     */
    public boolean checkBkThread() {
        boolean alive = true;
        if (mBkThread == null || (!mBkThread.isAlive())) {
            alive = false;
            startBkThread();
        }
        return alive;
    }

    private void startBkThread() {
        // Stops any previous worker first, so the service keeps at most one worker thread.
        stopBkThread();
        mBkThread = new AppServiceThread();
        mBkThread.setPriority(Thread.MAX_PRIORITY);
        mBkThread.startThread();
    }

    private void stopBkThread() {
        if (mBkThread != null) {
            mBkThread.stopThread();
            mBkThread = null;
        }
    }

    public boolean sendMessage(AppServiceMessage mb) {
        // Starts a new worker when needed, so the message is always queued on a running thread.
        if (mBkThread == null || (!mBkThread.isAlive())) {
            startBkThread();
        }
        return mBkThread.sendMessage(mb);
    }

    /**
     * Class used for the client Binder. Because we know this service always
     * runs in the same process as its clients, we don't need to deal with IPC.
     */
    public class LocalBinder extends Binder {
        public AppService getService() {
            // Return this instance of AppService so clients can call public
            // methods
            return AppService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

}
