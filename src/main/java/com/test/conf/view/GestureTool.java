/*
 * Turns a stream of MotionEvents into three callbacks: one-finger drag deltas, two-finger moves
 * with previous and current positions, and double taps. Each finger's last down and up position,
 * last up time and down flag live in a FingerData. onTouchEvent updates them per action and picks
 * the callback. While bInTwoFingerMode is set, moves go only to the two-finger path. Every event
 * must be passed in, in order, because each move delta and double-tap test depends on the state
 * left by earlier events.
 */
package com.test.conf.view;

import android.graphics.Point;
import android.view.MotionEvent;

import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.LogTool;

public class GestureTool {
    private static class FingerData {
        /**
         * -1 marks "no position"; hasValidDown tests for this, so a real negative coordinate also
         * reads as invalid.
         */
        public float mLastDownX = -1;
        public float mLastDownY = -1;
        public float mLastUpX = -1;     //双击：连续两次点击，时间间隔较短，位置与前一个位置相近若干像素
        public float mLastUpY = -1;  
        public long mLastUpTime= 0;
        public boolean mInDownState = false;    //手指是否在down状态 -- 主要是ACTION_DOWN 与 ACITON_UP并不是按下与放开，有时候会有漏
        
        public boolean hasValidDown() 
        {
            return !(mLastDownX < 0 || mLastDownY < 0);
        }
    }
    /**
     * firstFinger follows the pointer at index 0 and secondFinger the one at index 1.
     */
    FingerData firstFinger = new FingerData();
    FingerData secondFinger = new FingerData();
    boolean bInTwoFingerMode = false;  //是否发生过两指同时按下（两指都松开或手指全部抬起时清除此标志）
    
    //清除所有手指的按下状态
    public void onTouchClear()
    {
        // Positions are kept, so a later move still measures from the last recorded down point.
        firstFinger.mInDownState = false;
        secondFinger.mInDownState = false;
        bInTwoFingerMode = false;
    }
    public boolean onTouchEvent(MotionEvent ev) 
    {
        if(ev.getAction() != MotionEvent.ACTION_MOVE) {
            LogTool.d(this, "###### onTouchEvent:" + ev.getAction() + "-" + ev.getPointerCount());
        }
        // getAction() carries the pointer index, so ACTION_POINTER_DOWN here matches only index 0
        // going down while another pointer is down, and ACTION_POINTER_2_DOWN only index 1;
        // pointers at index 2 or above fall to default.
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: //first down
                firstFinger.mLastDownX = ev.getX();
                firstFinger.mLastDownY = ev.getY();
                firstFinger.mInDownState = true;
                if(firstFinger.mInDownState && secondFinger.mInDownState) {
                    bInTwoFingerMode = true;
                }
                break;
            // Two-finger mode is only cleared once both fingers are up, so while the other finger
            // stays down its moves are reported neither as one-finger nor, lacking two pointers,
            // as two-finger moves.
            case MotionEvent.ACTION_POINTER_UP: //first up
                firstFinger.mLastDownX = -1;
                firstFinger.mLastDownY = -1;
                firstFinger.mInDownState = false;
                if(!firstFinger.mInDownState && !secondFinger.mInDownState) {
                    bInTwoFingerMode = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_2_DOWN: //second down
                secondFinger.mLastDownX = ev.getX(1);
                secondFinger.mLastDownY = ev.getY(1);
                secondFinger.mInDownState = true;
                if(firstFinger.mInDownState && secondFinger.mInDownState) {
                    bInTwoFingerMode = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_2_UP: //second up
                secondFinger.mLastDownX = -1;
                secondFinger.mLastDownY = -1;
                secondFinger.mInDownState = false;
                if(!firstFinger.mInDownState && !secondFinger.mInDownState) {
                    bInTwoFingerMode = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                // Wall-clock milliseconds are compared with the previous up time; mLastUpTime
                // starts at 0, so the first up can never count as a double tap.
                long tNowTime = System.currentTimeMillis();
                float tNowX = ev.getX();
                float tNowY = ev.getY();
                if(firstFinger.mInDownState) {
                    // Example: last up at (100,200) at 1000 ms, this up at (105,203) at 1300 ms:
                    // 300 < 500, 5 < 10 and 3 < 10, so onDoubleClick(105,203) fires. Each up is
                    // compared only with the previous up, so three quick taps in place report two
                    // double taps.
                    if(tNowTime - firstFinger.mLastUpTime < Config_MS_DoubleClickTime
                            && Math.abs(tNowX - firstFinger.mLastUpX) < Config_PX_DoubleClickThreshold
                            && Math.abs(tNowY - firstFinger.mLastUpY) < Config_PX_DoubleClickThreshold) {
                        onDoubleClick(tNowX, tNowY);
                    }
                }
                // Stored even when no double tap fired, so this up becomes the reference for the
                // next one.
                firstFinger.mLastUpX = tNowX;
                firstFinger.mLastUpY = tNowY;
                firstFinger.mLastUpTime = tNowTime;
                firstFinger.mInDownState = false;
                secondFinger.mInDownState = false;
                bInTwoFingerMode = false;
            }
            return true;
            case MotionEvent.ACTION_MOVE: {
                if(bInTwoFingerMode) {
                    LogTool.d("### two finger move 1");
                    // Needs both down flags and exactly two pointers; a third finger stops these
                    // reports.
                    if(firstFinger.mInDownState && secondFinger.mInDownState
                            && ev.getPointerCount() == 2) 
                    {
                        int index1 = 0;
                        int index2 = 1;
                        int x0 = (int) ev.getX(index1);
                        int y0 = (int) ev.getY(index1);
                        int x1 = (int) ev.getX(index2);
                        int y1 = (int) ev.getY(index2);
                        if(firstFinger.hasValidDown() && secondFinger.hasValidDown()) 
                        {
                            LogTool.d("### two finger move");
                            // Slots 0 and 1 hold the previous positions of fingers one and two,
                            // slots 2 and 3 their current positions.
                            Point[] touchs = new Point[2 + 2];
                            touchs[0] = new Point((int)firstFinger.mLastDownX, (int) firstFinger.mLastDownY);
                            touchs[1] = new Point((int)secondFinger.mLastDownX, (int) secondFinger.mLastDownY);
                            touchs[2] = new Point(x0, y0);
                            touchs[3] = new Point(x1, y1);
                            onTwoFinger(touchs);
                        }
                        // Updated even when no callback fired, so the next move measures from
                        // here.
                        firstFinger.mLastDownX = x0;
                        firstFinger.mLastDownY = y0;
                        secondFinger.mLastDownX = x1;
                        secondFinger.mLastDownY = y1;
                    }
                } else {
                    if(firstFinger.mInDownState) 
                    {
                        float tNowX = ev.getX();
                        float tNowY = ev.getY();
                        // Example: last point (100,100), now (103.7,97.6) gives dx 3.7 and dy
                        // -2.4, passed on as (3,-2) because the int cast truncates toward zero.
                        final float dx = tNowX - firstFinger.mLastDownX;
                        final float dy = tNowY - firstFinger.mLastDownY;
                        onMove((int)(dx), (int)(dy));
                        
                        firstFinger.mLastDownX = tNowX;
                        firstFinger.mLastDownY = tNowY;
                    }                    
                }
            }
            return true;
            default:
                return true;
        }
        return true;
    }
    
    /**
     * A second up must come within 500 ms and within 10 px of the previous up on each axis to
     * count as a double tap.
     */
    private static final long Config_MS_DoubleClickTime = 500L;
    private static final float Config_PX_DoubleClickThreshold = 10.0f;
    
    
    //两指事件
    private SimpleInterface<Point[]> mOnTwoFingerListener = null;
    public void setOnTwoFingerListener(SimpleInterface<Point[]> l) {
        mOnTwoFingerListener = l;
    }
    private void onTwoFinger(Point[] points) {
        if(mOnTwoFingerListener != null) {
            mOnTwoFingerListener.CallFunction(points);
        }
    }
    
    //移动事件
    private SimpleInterface<Point> mOnMoveListener = null;  //param is Point dx - dy
    /**
     * The listener receives the delta as a Point, x being dx and y being dy, not a position.
     */
    public void setOnMoveListener(SimpleInterface<Point> l) {
        mOnMoveListener = l;
    }
    private void onMove(int dx, int dy) {
        if(mOnMoveListener != null) {
            mOnMoveListener.CallFunction(new Point(dx, dy));
        }
    }
    
    //双击事件
    private SimpleInterface<Point> mOnDoubleClickListener = null;
    public void setOnDoubleClickListener(SimpleInterface<Point> l) {
        mOnDoubleClickListener = l;
    }
    /**
     * Coordinates are truncated to whole pixels before being passed on.
     */
    private void onDoubleClick(float pixel_x, float pixel_y) {
        if(mOnDoubleClickListener != null) {
            mOnDoubleClickListener.CallFunction(new Point((int)pixel_x, (int)pixel_y));
        }
    }
}
