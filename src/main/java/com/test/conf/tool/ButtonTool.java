package com.test.conf.tool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ButtonTool {
	
	public static int ALPHA_ACTION_DOWN = 150;
	public static int ALPHA_ACTION_UP = 255;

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
				if(v instanceof ImageView) {
					ImageView mv = (ImageView)v;
					if(event.getAction() == MotionEvent.ACTION_DOWN ){
						mv.setAlpha(ALPHA_ACTION_DOWN);
					}
					else if(event.getAction() == MotionEvent.ACTION_UP ){
						mv.setAlpha(ALPHA_ACTION_UP);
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
	
	public static void BindClickAsView(final Activity act, final int viewid, final String url) {
		View view0 = act.findViewById(viewid);
		view0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri localUri = Uri.parse(url);
				
				Intent localIntent = new Intent("android.intent.action.VIEW",
						localUri);
				act.startActivity(localIntent);
				
			}
		});
	}
	
	public static void BindClickAsSendMail(final Activity act, final int viewid, final String emailAddress) {
		View view0 = act.findViewById(viewid);
		view0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/*
				 * Send a mail
				 */
				Intent localIntent1 = new Intent(
						"android.intent.action.SEND");
				String[] arrayOfString = {emailAddress};
				localIntent1.putExtra(
						"android.intent.extra.EMAIL",
						arrayOfString);
				localIntent1.setType("message/rfc822");
				Intent localIntent4 = Intent.createChooser(
						localIntent1, "");
				act.startActivity(localIntent4);
				
			}
		});
		
	}
}
