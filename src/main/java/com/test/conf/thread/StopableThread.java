package com.test.conf.thread;

import android.os.Handler;
import android.util.Log;

/**
 * 
 * A thread which can be stopped by user.
 *
 */
public class StopableThread extends Thread {

	private static final String TAG = "StopableThread";
	/**
     * flag to control the loop.
     */
	public volatile Boolean mGoOn = true;
	
	/**
     * handler and target to run.
     */
	 protected Handler mHandler = null;
	 protected Runnable mRunnable = null;
	 
	 public StopableThread(){
		 /*
		  * build an empty thread.
		  */
	 }
	 
	 public StopableThread(Runnable run){
		mRunnable = run;
	 }
	 
	/**
     *  getter of 'canGoOn'
     */
    public Boolean canGoOn() {
        return this.mGoOn;
    }

    /**
     *  setter of 'canGoOn'
     */
    public void setGoOnAsFalse() {
    	this.mGoOn = false;
    }

    /**
     * getter of mHandler.
     */
    protected Handler getHandler() {
    	return this.mHandler;
    }

    /**
     *  setter of 'mHandler'
     */
    public void setHandler(Handler handler) {
    	this.mHandler = handler;
    }
    
    /**
     * start the thread only if it is not alive yet.
     */
    @Override
    public void start() {
    	if(!this.isAlive()){
    		super.start();
    	}
    }
    
    /**
     * start the thread only if it is not alive yet.
     */
    public void startThread() {
    	if(!this.isAlive()){
    		super.start();
    	}
    }
    
    /**
     * stop the thread.
     */
    public void stopThread() {
    	this.mGoOn = false;
        this.interrupt();
    }
    
    /**
     * Function to run. Derived classes should override this function.
     * if it's very simple, user could call the 'StopableThread(Runnable)' constructor.
     * @throws InterruptedException
     */
    public void runNew() throws InterruptedException{
    	Log.e(TAG, "this function runNew is null");
    }
	
    /**
     * Function to run, runs the runnable or runNew() inside.
     */
    @Override
    public void run() {    	
        try {
        	if(mRunnable!=null){
        		mRunnable.run();
        	}else{
	            /*
	             * Run user's function.
	             */
	            this.runNew();
        	}
        }
        catch (final InterruptedException e)
        {
            this.mGoOn = false;
        }

        /*
         * clear resources.
         */
        this.clearResourceWhenThreadStop();
    }


    /**
     * clear the resources when thread stop.
     */
    protected void clearResourceWhenThreadStop() {
        ;// NOTHING to clear by default.
    }
}
