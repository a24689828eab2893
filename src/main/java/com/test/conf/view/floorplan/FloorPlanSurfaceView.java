/*
 * Renders a pannable, zoomable floor plan: each frame draws a faint grid tied to the projection
 * origin, then the focus bitmap mapped through FloorPlanProjection, then the overlays in list
 * order. Touch events go first to the overlays, topmost (last in the list) first. If none takes
 * them, they go to GestureTool, whose move, double-click and two-finger callbacks pan the
 * projection or zoom through FloorPlanController. A GestureDetector sees every event as well and
 * is used only to turn fast flings into animated moves. Drawing and input share the same
 * projection and controller objects.
 */
package com.test.conf.view.floorplan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.LogTool;
import com.test.conf.view.GestureTool;
import com.test.conf.view.MySurfaceView;

import java.util.ArrayList;
import java.util.Collections;

public class FloorPlanSurfaceView extends MySurfaceView implements GestureDetector.OnGestureListener{
	
	private int mFocusBitmapNullSize = 100;
	
	GestureTool mGestureTool = new GestureTool();
	GestureDetector mGestureDetector = new GestureDetector(this);
	
	Bitmap mFocusBitmap = null;
	
	/**
	 * Order matters: overlays are drawn first to last but hit-tested last to first, so later
	 * entries sit on top; reorderOverlays re-sorts the list in place.
	 */
	private ArrayList<FloorPlanOverlay> mAllOverlays = new ArrayList<FloorPlanOverlay>(10);
	Point mPointPixelTemp = new Point();
	
	/**
	 * Frame counter that throttles the timing log to one line every 600 frames.
	 */
	int showTime = 0;
	
	FloorPlanProjection mProjection = new FloorPlanProjection();
	/**
	 * The controller is given the same projection the view draws with, so zooms it applies show up
	 * on the next frame.
	 */
	FloorPlanController mController = new FloorPlanController(this, mProjection);
	
	public FloorPlanSurfaceView(Context context) {
		super(context);
		init();
	}

	public FloorPlanSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FloorPlanSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Each callback returns false.
	 */
	private void init(){
		mGestureTool.setOnMoveListener(new SimpleInterface<Point>(){
			@Override
			public boolean CallFunction(Point offset) {
				mProjection.moveByPixels(offset.x, offset.y);
				return false;
			}
		});
		mGestureTool.setOnDoubleClickListener(new SimpleInterface<Point>(){
			@Override
			public boolean CallFunction(Point point) {
				mController.zoomIn(point.x, point.y);
				return false;
			}
		});
		mGestureTool.setOnTwoFingerListener(new SimpleInterface<Point[]>(){
			@Override
			public boolean CallFunction(Point[] points) {
				mController.zoomByTwoFinger(points);
				return false;
			}
		});
	}
	
	/**
	 * If decoding throws, the error is logged and null is passed on, which clears the focus bitmap
	 * and recycles the previous one.
	 */
	public void setFocusBitmap(int bmpResID, boolean animate){
		Bitmap bmp = null;
		try{
			bmp = BitmapFactory.decodeResource(this.getContext().getResources(), bmpResID);
		}catch(Exception e){
			LogTool.d(this, e + ":" + e.getMessage());
		}
		setFocusBitmap(bmp, animate);
	}
	
	/**
	 * A previous, different bitmap is recycled, so callers must not draw it after replacing it.
	 */
	public void setFocusBitmap(Bitmap bmp, boolean animate){
		if(mFocusBitmap != null && mFocusBitmap != bmp){
			if(!mFocusBitmap.isRecycled()){
				mFocusBitmap.recycle();
			}
			mFocusBitmap = null;
		}
		mFocusBitmap = bmp;
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		// Every event resets projection motion first; onDrawReal re-sends the motion message on
		// each frame.
		mProjection.clearMotion();
        if(checkChildTouch(event)){
        	// When an overlay consumed the release, gesture tracking is reset so the same tap does
        	// not also act as a map double-click or move.
        	mGestureTool.onTouchClear();
        }else{
        	mGestureTool.onTouchEvent(event);
        }
        // The detector receives every event, even ones an overlay took, so flings are still
        // detected.
        mGestureDetector.onTouchEvent(event);
        return true;
    }
	
	/**
	 * On ACTION_DOWN, touchDown is offered from the top overlay down until one accepts, but the
	 * result is still false. On ACTION_UP, touchUp is offered the same way, then every overlay is
	 * cleared, and the result is true only if one accepted. Any other action is not forwarded and
	 * returns false.
	 */
	private boolean checkChildTouch(MotionEvent event){
		int size = mAllOverlays.size();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:{
			for(int i =size-1; i >= 0; i--){
				FloorPlanOverlay overlay = mAllOverlays.get(i);
				if(overlay.touchDown(event.getX(), event.getY(), event)){
					break;
				}
			}
		}
		break;
		case MotionEvent.ACTION_UP:{
			boolean result = false;
			for(int i=size-1;i>=0;i--){
				FloorPlanOverlay overlay = mAllOverlays.get(i);
				if(overlay.touchUp(event.getX(), event.getY(), event)){
					result = true;
					break;
				}
			}
			for(FloorPlanOverlay overlay : mAllOverlays){
				overlay.touchClear();
			}
			if(result){
				return true;
			}
		}
		break;
		}
		return false;
	}
	
	/**
	 * Returns the live list, so changes by callers are seen on the next frame and the next touch.
	 */
	public ArrayList<FloorPlanOverlay> getOverlays(){
		return mAllOverlays;
	}
	
	public void reorderOverlays(){
		if(mAllOverlays != null){
			Collections.sort(mAllOverlays, new FloorPlanOverlay.FloorPlanOverlayPositionComparar());
		}
	}
	
	@Override
	protected void onDrawReal(Canvas canvas){
		long time = System.currentTimeMillis();
		super.onDrawReal(canvas);
		mProjection.sendReMotionMessage();
		drawFrames(canvas);
		
		paint.setColor(Color.WHITE);
		drawBitmap(canvas, mFocusBitmap);
		
		int size = mAllOverlays.size();
		for(int i =0; i < size; i++){
			// The size is read once but each index is rechecked, so if the list shrinks mid-loop
			// the remaining slots are skipped instead of throwing.
			if(i < mAllOverlays.size()){
				FloorPlanOverlay overlay = mAllOverlays.get(i);
				overlay.Draw(canvas, paint);
			}
		}
		time = System.currentTimeMillis() - time;
		showTime++;
		// Wrapping at 99999 keeps the counter bounded; the log fires whenever it lands on a
		// multiple of 600, including right after the wrap to 0.
		if(showTime > 99999){
			showTime = 0;
		}
		if(showTime%600==0){
			LogTool.d(this, "onDrawReal:" + time);
		}
	}
	
	/**
	 * The grid spacing is 30 pixels, offset by the screen position of plan origin modulo 30 so the
	 * lines move with panning. For example, an origin at x=95 gives xstart=5 and lines at 5, 35,
	 * 65 and so on.
	 */
	private void drawFrames(Canvas canvas) {
		paint.setColor(Color.argb(30, 0, 0, 0));
		paint.setStrokeWidth(0);
		int off = 30;
		Point point = getProjection().toPixels(new PointF(0,0), null);
		int xstart = point.x % off;
		int ystart = point.y % off;
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		int xsize = (width/off)+1;
		int ysize = (height/off)+1;
		for(int i = 0; i < xsize; i++){
			int x = i*off + xstart;
			canvas.drawLine(x, 0, x, height, paint);
		}
		for(int i = 0; i < ysize; i++){
			int y = i*off + ystart;
			canvas.drawLine(0, y, width, y, paint);
		}
	}

	/**
	 * The bitmap's full pixel rectangle is treated as floor-plan coordinates and its two corners
	 * are projected to screen pixels. An 800x600 bitmap therefore covers plan (0,0)-(800,600) and
	 * scales with the zoom.
	 */
	private void drawBitmap(Canvas canvas, Bitmap bmp){
		if(bmp != null){
			Rect bmpRect = getPositionForBitmap(bmp);
			if(bmpRect != null){
				Rect drawRect = getPixelsFromPosition(bmpRect);
				canvas.drawBitmap(bmp, bmpRect, drawRect, paint);
			}
		}
	}
	
	private Rect getPositionForBitmap(Bitmap bmp){
		return new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
	}
	
	private Rect getPixelsFromPosition(Rect positionRect){
		Point pt1 = mProjection.toPixels(positionRect.left, positionRect.top, null);
		Point pt2 = mProjection.toPixels(positionRect.right, positionRect.bottom , null);
		return new Rect(pt1.x, pt1.y, pt2.x, pt2.y);
	}
	
	public FloorPlanProjection getProjection(){
		return mProjection;
	}
	
	public FloorPlanController getController(){
		return mController;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling needs more than 50 px of travel on either axis and more than 800 px/s on either
		// axis. The target is the view centre shifted against the velocity by a tenth. For
		// example, velocityX=2000 on a 1080-wide view gives 540-200=340.
		final int FLING_MIN_DISTANCE = 50, FLING_MIN_VELOCITY = 800;
        LogTool.d("velocity: " + velocityX+" - " + velocityY);
        float xOff = e1.getX() - e2.getX();
        float yOff = e1.getY() - e2.getY();
        if (Math.abs(xOff) > FLING_MIN_DISTANCE ||Math.abs(yOff) > FLING_MIN_DISTANCE){
        	if(Math.abs(velocityX) <= FLING_MIN_VELOCITY && Math.abs(velocityY) <= FLING_MIN_VELOCITY){
        		return false;
        	}else{	//fling
        		int centerx = getWidth() / 2;
        		int centery = getHeight() / 2;
        		int xFling = (int)(-velocityX/10);
        		int yFling = (int)(-velocityY/10);
        		Point pixelEnd = new Point(centerx + xFling, centery + yFling);
        		mController.animateToPixel(pixelEnd);
        	}
        }
		return false;
	}
	/**
	 * These callbacks do nothing, because taps, moves and zooms are handled by GestureTool.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
