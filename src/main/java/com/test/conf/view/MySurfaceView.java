/*
 * SurfaceView that redraws itself from a background thread at a fixed frame rate while its surface
 * exists. surfaceCreated starts a CanvasThread whose callback calls onDrawByThread. onDrawByThread
 * locks the holder's canvas, lets onDrawReal paint it and posts it back. surfaceDestroyed stops
 * the thread. Subclasses override onDrawReal to paint frames; the default fills the canvas with
 * light gray.
 */
package com.test.conf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.test.conf.interfaces.SimpleCallBack;
import com.test.conf.thread.StopableThread;
import com.test.conf.tool.LogTool;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private CanvasThread canvasThread;
    int count = 0;
    protected Paint paint = new Paint();

    public MySurfaceView(Context context) {
        super(context);
        init();
    }


    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        holder = getHolder();
        // Registers this view for the surface lifecycle callbacks that start and stop the drawing
        // thread.
        holder.addCallback(this);
        paint.setAntiAlias(true);
    }

    public void onDrawByThread() {
        Canvas c = null;
        try {
            // Drawing is synchronized on the holder so only one thread paints the canvas at a
            // time. The canvas is posted in finally whenever it was locked, even if onDrawReal
            // throws.
            synchronized (holder) {
                c = holder.lockCanvas();
                onDrawReal(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                holder.unlockCanvasAndPost(c);

            }
        }
    }

    protected void onDrawReal(Canvas canvas) {
        int gray = 230;
        canvas.drawColor(Color.argb(255, gray, gray, gray));
    }

    /**
     * Loop thread that calls its SimpleCallBack once per frame and sleeps away the rest of each
     * frame's duration for as long as canGoOn allows.
     */
    public static class CanvasThread extends StopableThread {


        public static final int DEFAULT_FRAME_RATE = 20;
        SimpleCallBack mSimpleCallBack = null;
        int mFrameRate = 10;
        long mFrameDuration = 100;

        public CanvasThread() {
            setFrameRate(DEFAULT_FRAME_RATE);
        }

        public void setSimpleCallBack(SimpleCallBack s) {
            this.mSimpleCallBack = s;
        }

        public void setFrameRate(int frameRate) {
            mFrameRate = frameRate;
            // Frame duration in milliseconds from frames per second: the default 20 gives 1000 /
            // 20 = 50 ms.
            mFrameDuration = (long) (1000f / mFrameRate);
        }

        @Override
        public void runNew() throws InterruptedException {
            while (canGoOn()) {
                long lastTime = System.currentTimeMillis();
                if (mSimpleCallBack != null) {
                    mSimpleCallBack.CallFunction();
                }
                long usedTime = System.currentTimeMillis() - lastTime;
                // With a 50 ms frame and a callback that took 12 ms, the thread sleeps 38 ms. A
                // callback that takes 50 ms or more gets no sleep, and the next frame starts at
                // once.
                long needSleep = mFrameDuration - usedTime;
                if (needSleep > 0 && needSleep < mFrameDuration) {
                    // 完成帧率.
                    try {
                        Thread.sleep(needSleep);
                    } catch (Exception e) {
                    }
                }
            }
        }

        int testShow = 0;
    }

    public void startThread() {
        // A new thread is made only when none exists or the last one has finished; stopThread
        // first stops and drops any previous thread.
        if (canvasThread == null || canvasThread.isAlive() == false) {
            // 多次设置线程可能会存在问题.
            stopThread();
            canvasThread = new CanvasThread();
            canvasThread.setSimpleCallBack(new SimpleCallBack() {

                @Override
                public boolean CallFunction() {
                    MySurfaceView.this.onDrawByThread();
                    return false;
                }
            });
            canvasThread.startThread();
        }

    }

    public void stopThread() {
        if (canvasThread != null) {
            canvasThread.stopThread();
            canvasThread = null;
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startThread();
        LogTool.d(this, "surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopThread();
        LogTool.d(this, "surfaceDestroyed");
    }
}
