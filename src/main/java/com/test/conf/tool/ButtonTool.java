/*
 * Static helpers that attach touch and click behaviour to views, found by ID in an activity or
 * passed in directly. The alpha-touch binding dims an ImageView, or another view's background,
 * while pressed and restores it on release or cancel. The click bindings open a URL, or an email
 * chooser, through intents.
 */
package com.test.conf.tool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ButtonTool {
	
	/**
	 * Alpha values on the 0-255 scale for the pressed and released states. They are public and
	 * non-final, so a change reaches every bound view on its next touch.
	 */
	public static int ALPHA_ACTION_DOWN = 150;
	public static int ALPHA_ACTION_UP = 255;

	/**
	 * An ID that is not in the layout is silently ignored.
	 */
	public static void BindAlphaTouch(final Activity act, final int viewID){
		View v = act.findViewById(viewID);
		if(v!=null){
			BindAlphaTouch(v);
		}
	}
	
	public static void clearSoundEffect(final Activity act, final int viewID){
		View v = act.findViewById(viewID);
		if(v!=null){
			v.setSoundEffectsEnabled(false);
		}
	}
	
	public static void clearSoundEffect(final View v){
		if(v!=null){
			v.setSoundEffectsEnabled(false);
		}
	}
	
	public static void BindAlphaTouch(final View v){
		if(v==null){
			return;
		}
		v.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// An ImageView's own alpha changes. Other views get their background drawable
				// dimmed, and a view with no background gets no feedback and no click, since
				// performClick runs only inside those branches.
				if(v instanceof ImageView) {
					ImageView mv = (ImageView)v;
					if(event.getAction() == MotionEvent.ACTION_DOWN ){
						mv.setAlpha(ALPHA_ACTION_DOWN);
					}
					else if(event.getAction() == MotionEvent.ACTION_UP ){
						mv.setAlpha(ALPHA_ACTION_UP);
						// The click is fired by hand on release because returning true consumes
						// every event, so the view's normal click handling never runs.
						v.performClick();
					}
					else if(event.getAction() == MotionEvent.ACTION_CANCEL ){
						mv.setAlpha(ALPHA_ACTION_UP);
					}
				}
				else{
					Drawable d = v.getBackground();
					if (d == null) {
						;
					}
					else {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							//param 0~255
							d.setAlpha(ALPHA_ACTION_DOWN);
						}
						else if (event.getAction() == MotionEvent.ACTION_UP) {
							d.setAlpha(ALPHA_ACTION_UP);
							v.performClick();
						}
						else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
							d.setAlpha(ALPHA_ACTION_UP);
						}
					}

				}
				return true;
			}
		});
	}
	
	public static void BindClickListener(final Activity act, final int viewID, final View.OnClickListener listener){
		View v = act.findViewById(viewID);
		if(v!=null){
			v.setOnClickListener(listener);
		}
	}
	
	/**
	 * The ID must exist in the layout, because the view found is used with no null check.
	 */
	public static void BindClickAsView(final Activity act, final int viewid, final String url) {
		View view = act.findViewById(viewid);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(url);
				
				Intent intent = new Intent(Intent.ACTION_VIEW,
						uri);
				act.startActivity(intent);
				
			}
		});
	}
	
	public static void BindClickAsSendMail(final Activity act, final int viewid, final String emailAddress) {
		View view = act.findViewById(viewid);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/*
				 * Send a mail
				 */
				Intent sendIntent = new Intent(
						Intent.ACTION_SEND);
				String[] addresses = {emailAddress};
				sendIntent.putExtra(
						Intent.EXTRA_EMAIL,
						addresses);
				// The message/rfc822 type marks the content as an email, so the chooser lists apps
				// that handle mail. EXTRA_EMAIL takes an array of recipients.
				sendIntent.setType("message/rfc822");
				Intent chooser = Intent.createChooser(
						sendIntent, "");
				act.startActivity(chooser);
				
			}
		});
		
	}
}
