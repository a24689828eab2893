/*
 * Static helpers that start or finish activities and set the transition animation. The Switch
 * overloads all lead into the four-argument form, which launches the target with optional extras,
 * optionally finishes the caller, then suppresses the transition. SetButton and SetFinishButton
 * wire those actions to a view's click.
 */
package com.test.conf.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.test.conf.R;

public abstract class SwitchActivityTool {
	public static void Switch(final Activity packageContext, Class<?> cls, boolean bFinishedActivity, Bundle bdl)
	{
		// A null caller or target makes the call a silent no-op.
		if(packageContext == null || cls == null)
		{
			return;
		}
		Intent intent = new Intent(packageContext, cls);
		if(bdl != null)
			intent.putExtras(bdl);
		packageContext.startActivity(intent);
		if(bFinishedActivity)
			packageContext.finish();

		// Passing 0 for both animation ids means no animation plays for this launch.
		overrideAnimationAsGo(packageContext);
	}
	public static void Switch(final Activity packageContext, Class<?> cls)
	{
		Switch(packageContext, cls, false, null);
	}
	public static void Switch(final Activity packageContext, Class<?> cls, boolean bFinishedActivity)
	{
		Switch(packageContext, cls, bFinishedActivity, null);
	}
	/**
	 * Unlike Switch, there is no null check and no transition override; the result returns to the
	 * caller's onActivityResult with requestCode.
	 */
	public static void SwitchForResult(final Activity packageContext, Class<?> cls, Bundle bdl, int requestCode)
	{
		Intent intent = new Intent(packageContext, cls);
		if(bdl != null)
			intent.putExtras(bdl);
		packageContext.startActivityForResult(intent, requestCode);
	}
	public static boolean SetButton(int btnid, final Activity packageContext, final Class<?> cls)
	{
		return SetButton(btnid, packageContext, cls, false);
	}
	/**
	 * Returns false when btnid is not in the current layout, so call it after the content view is
	 * set.
	 */
	public static boolean SetButton(int btnid, final Activity packageContext, final Class<?> cls, final boolean bFinishedActivity)
	{
		View v = packageContext.findViewById(btnid);
		if(v == null)
			return false;
		v.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Switch(packageContext, cls, bFinishedActivity);
			}});
		return true;
	}
	public static boolean SetFinishButton(int btnid, final Activity activity)
	{
		View v = activity.findViewById(btnid);
		if(v == null)
			return false;
		v.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish(activity);
			}});
		return true;
	}
	
	public static void finish(final Activity activity)
	{
		activity.finish();
		overrideAnimationAsBack(activity);
	}
	/**
	 * Inside a parent activity the parent runs the transition, so the override goes there; Back
	 * and Go both pass 0,0 and so both disable animation.
	 */
	public static void overrideAnimationAsBack(Activity packageContext)
	{
		if(packageContext.getParent() != null)
			packageContext = packageContext.getParent();
		packageContext.overridePendingTransition(0,0);
	}
	public static void overrideAnimationAsGo(Activity packageContext)
	{
		if(packageContext.getParent() != null)
			packageContext = packageContext.getParent();
		packageContext.overridePendingTransition(0,0);
	}
	/**
	 * Unlike Back and Go, these apply to the activity itself even when it has a parent.
	 */
	public static void overrideAnimationAsPopUp(Activity packageContext)
	{
		packageContext.overridePendingTransition(R.anim.activity_anim_popup_in, R.anim.activity_anim_popup_out);
	}
	public static void overrideAnimationAsPopDown(Activity packageContext)
	{
		packageContext.overridePendingTransition(R.anim.activity_anim_popdown_in, R.anim.activity_anim_popdown_out);
	}
}
