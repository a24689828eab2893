/*
 * Decodes the launch image from the app's drawable resources with the application-wide context
 * App.CONTEXT, making a new Bitmap on each call.
 */
package com.test.conf.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.test.conf.App;
import com.test.conf.R;

public class BmpTool {

	public static Bitmap getLaunchBitmap(){
		return getBitmap("launch", R.drawable.launch);
	}
	
	private static Bitmap getBitmap(String path, int defaultResID){
		return  BitmapFactory.decodeResource(App.CONTEXT.getResources(), defaultResID);
	}

}
