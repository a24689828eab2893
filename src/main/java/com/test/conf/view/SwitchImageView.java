/*
 * Shows an ImageView that cycles through a set of image resources on a repeating timer and shows a
 * default image whenever it is not cycling. setDefaultResID supplies the default, the frames and
 * the period. startSwitch schedules switchImage, and stopSwitch cancels the timer and restores the
 * default. When the view is detached, cycling stops and mIsOpenedBefore records whether it was
 * running, so it restarts when the view is attached again.
 */
package com.test.conf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.test.conf.interfaces.SimpleCallBack;
import com.test.conf.tool.TimerSchedule;

import java.util.Timer;

public class SwitchImageView extends ImageView {

	public SwitchImageView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}

	public SwitchImageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public SwitchImageView(Context context) {
		super(context);
	}

	int mDefaultResID = -1;
	int[] mImgResIDs = null;
	/**
	 * Holds the index of the frame last shown. It starts at -1 so the first tick shows index 0.
	 * stopSwitch does not reset it, so a restart continues from the next frame.
	 */
	int mLastImageIndex = -1;
	Timer mTimer = null;
	long mDuration = 1000;
	boolean mIsOpenedBefore = false;

	public void setDefaultResID(int defaultResID, int[] imgResIDs,
			long duration) {
		mDefaultResID = defaultResID;
		mImgResIDs = imgResIDs;
		mDuration = duration;

		setAsDefaultImage();
	}

	public void startSwitch() {
		if (mTimer == null) {
			// mTimer is null at this point, so this call only restores the default image and
			// clears the flag, which the next lines then set again.
			stopSwitch();

			mTimer = TimerSchedule.performSelector("SwitchImageView",
					mDuration, new SimpleCallBack() {
						@Override
						public boolean CallFunction() {
							switchImage();
							return false;
						}
					}, true);

			mIsOpenedBefore = true;
		}
	}

	private void switchImage() {
		if (mImgResIDs != null) {
			mLastImageIndex++;
			// The index wraps, so with three frames it runs 0, 1, 2, 0.
			mLastImageIndex %= mImgResIDs.length;

			int showResID = mImgResIDs[mLastImageIndex];
			setImageResource(showResID);
		}
	}

	public void stopSwitch() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		setAsDefaultImage();
		
		mIsOpenedBefore = false;
	}

	private void setAsDefaultImage() {
		// A negative id means no default was given, so the image is cleared.
		if (mDefaultResID >= 0) {
			setImageResource(mDefaultResID);
		} else {
			setImageDrawable(null);
		}
	}

    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	
        if (mIsOpenedBefore){
        	startSwitch();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	
    	// remember whether switching was running so it resumes on re-attach
    	boolean wasSwitching = mTimer != null;
    	
    	stopSwitch();
    	
        // stopSwitch clears the flag, so it is restored here from the value read before the call.
        mIsOpenedBefore= wasSwitching;
    }
}
