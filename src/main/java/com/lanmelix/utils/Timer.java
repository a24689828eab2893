package com.lanmelix.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread at start and then every period (ms) until stop.
 */
public class Timer {

	private final int period;
	private final Runnable task;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running = false;

	private final Runnable tick = new Runnable() {
		public void run() {
			if (!running) {
				return;
			}
			task.run();
			// the task may have stopped the timer
			if (running) {
				handler.postDelayed(this, period);
			}
		}
	};

	public Timer(int period, Runnable task) {
		this.period = period;
		this.task = task;
	}

	/**
	 * Does nothing while already running.
	 */
	public void start() {
		if (!running) {
			running = true;
			handler.post(tick);
		}
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(tick);
	}
}
