/*
 * Runs a callback after a delay, once or repeatedly, on the thread that called performSelector. A
 * java.util.Timer thread fires the task, which only posts a message to a Handler created on the
 * calling thread. The handler runs the callback and, for one-shot use, cancels the timer.
 * Repeating timers run until the caller cancels the returned Timer.
 */
package com.test.conf.tool;

import android.os.Handler;
import android.os.Message;

import com.test.conf.interfaces.SimpleCallBack;

import java.util.Timer;
import java.util.TimerTask;

public class TimerSchedule {
	public static Timer performSelector(String name, long delay, final SimpleCallBack call, final boolean repeat)
	{
		boolean isdaemon = false;
		final Timer timer = new Timer(name, isdaemon);

		// Handler() binds to the calling thread's Looper, so performSelector must be called from a
		// thread that has one, such as the main thread.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				call.CallFunction();
				if(repeat == false)
					timer.cancel();
			}
        };
        
		TimerTask task = new TimerTask(){
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
        };
        
        // Repeating runs start immediately, since the first delay is 0, and then recur every delay
        // ms at a fixed rate.
        if(repeat)
        	timer.scheduleAtFixedRate(task, 0, delay);
        else
        	timer.schedule(task, delay);

        return timer;
	}
	/**
	 * Unlike the named overload, the timer thread is unnamed and repeating runs wait firstDelay ms
	 * before the first call; one-shot runs wait delay ms.
	 */
	public static Timer performSelector(long delay, final SimpleCallBack call, final boolean repeat, long firstDelay)
	{
		boolean isdaemon = false;
		final Timer timer = new Timer(isdaemon);

		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				call.CallFunction();
				if(repeat == false)
					timer.cancel();
			}
        };
        
		TimerTask task = new TimerTask(){
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
        };
        
        if(repeat)
        	timer.scheduleAtFixedRate(task, firstDelay, delay);
        else
        	timer.schedule(task, delay);

        return timer;
	}
}
