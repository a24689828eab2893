/*
 * Animates a float from fromSize to targetSize and hands each frame's value to a listener, which
 * applies it to the view itself. The animation clears itself from the view on its final frame.
 */
package com.test.conf.tool;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SelfAnimation extends Animation
{
	View v = null;
	float fromSize = 0f;
	float targetSize = 0f;

	SelfAnimationApplyListener mApplyListener = null;

	public SelfAnimation(View vIn, float fromSizeIn, float targetSizeIn)
	{
		v = vIn;
		fromSize = fromSizeIn;
		targetSize = targetSizeIn;
	}

	public void setOnApplyListener(SelfAnimationApplyListener applyListener)
	{
		mApplyListener = applyListener;
	}

	public void StartAnimation()
	{
		if(v != null){
			v.startAnimation(this);
		}
	}
	
	public void StopAnimation()
	{
		//如果有播放，当前动画
		if(v != null){
			// Only clears the view's animation when it is this one, so a newer animation on the
			// same view is left running.
			if(v.getAnimation() == this){
				v.clearAnimation();
			}
		}
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		float offDis = (targetSize-fromSize);
		// Linear interpolation: from 100 to 200 at time 0.25 gives 125.
		float newSize = offDis*interpolatedTime + fromSize;

		if(mApplyListener!=null){
			mApplyListener.applyTransformation(fromSize,targetSize,newSize,v,this);
		}
		
		// On the last frame the animation removes itself from the view after the listener has seen
		// the final value.
		if(interpolatedTime == 1)
		{
			StopAnimation();
		}
	}

	public interface SelfAnimationApplyListener
	{
		public void applyTransformation(float fromSize,float targetSize,
				float nowSize,View v,SelfAnimation animation);
	}
}
