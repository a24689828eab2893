/*
 * Shows an ordinary Android View as a floor-plan overlay. The view is measured within the map
 * view's size, then laid out and drawn at the overlay's bound box on each frame, and its pressed
 * state follows the overlay's touch-down state. Clicks from the base overlay are routed to
 * registered child views by converting the tap into each child's own coordinates. If no registered
 * child with a listener is hit, the click falls back to the base class.
 */
package com.test.conf.view.floorplan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.test.conf.tool.LogTool;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FloorPlanViewOverlay extends FloorPlanOverlay{
	
	/**
	 * This overlay measures, lays out and draws the wrapped view itself, rather than leaving that
	 * to a parent layout.
	 */
	View fakeView = null;
	/**
	 * HashMap iteration order is unspecified, so if registered children overlap, which one fires
	 * is not fixed.
	 */
	HashMap<View, View.OnClickListener> mMapClickViews = new HashMap<View, View.OnClickListener>();

	public FloorPlanViewOverlay(View view, FloorPlanMapView mapView) {
		super(null, mapView);
		setFakeView(view);
	}
	
	public void setFakeView(View view){
		fakeView = view;
		reMeasure();
	}
	
	/**
	 * AT_MOST lets the view wrap its content but never exceed the map view. getWidth and getHeight
	 * read the measured size, so they change only after another measure.
	 */
	public void reMeasure(){
		if(fakeView != null){
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMapViewWidth(), View.MeasureSpec.AT_MOST);
			int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMapViewHeight(), View.MeasureSpec.AT_MOST);
			fakeView.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	/**
	 * The id is searched only inside the wrapped view; registering the same child again replaces
	 * its listener.
	 */
	public boolean registerListener(int viewID, View.OnClickListener l){
		boolean result = true;
		View view = fakeView.findViewById(viewID);
		if(view == null){
			result = false;
		}else{
			mMapClickViews.put(view, l);
		}
		return result;
	}
	
	@Override
	public void Draw(Canvas canvas, Paint paint) {
		if(fakeView != null){
			Rect boundBoxRect = getBoundBox();
			// View.draw paints in the view's local coordinates, so the canvas is shifted to the
			// box's top-left corner. Save and restore undo the shift for later overlays.
			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			canvas.translate(boundBoxRect.left, boundBoxRect.top);
			fakeView.layout(boundBoxRect.left, boundBoxRect.top, boundBoxRect.right, boundBoxRect.bottom);
			fakeView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public int getWidth() {
		return fakeView != null ? fakeView.getMeasuredWidth() : defaultSize;
	}

	@Override
	public int getHeight() {
		return fakeView != null ? fakeView.getMeasuredHeight() : defaultSize;
	}
	
	@Override
	protected void refreshDrawable() {
		if(fakeView != null){
			fakeView.setPressed(isTouchDownHit);
		}
	}
	
	@Override
	public boolean touchDown(float x, float y, MotionEvent event) {
		return super.touchDown(x, y, event);
	}
	
	@Override
	public boolean touchUp(float x, float y, MotionEvent event) {
		return super.touchUp(x, y, event);
	}
	
	/**
	 * For example, with the box left at 100 and a child 20 px into the wrapped view, a tap at
	 * x=130 gives xInview=10. A hit accepts 0 up to the full width but excludes the bottom edge. A
	 * hit child with a null listener does not stop the search.
	 */
	@Override
	protected void onClick(float x, float y, Rect boundBoxRect){
		if(mMapClickViews != null){
			Set<Map.Entry<View, View.OnClickListener>> sets = mMapClickViews.entrySet();
			for(Map.Entry<View, View.OnClickListener> entry : sets){
				View child = entry.getKey();
				Point pointLeftTop = new Point(0,0);
				boolean isvalid = getViewLeftTop(fakeView, child,pointLeftTop);
				if(isvalid){
					float xInview = x - boundBoxRect.left - pointLeftTop.x;
					float yInview = y - boundBoxRect.top - pointLeftTop.y;
					int childWidth = child.getWidth();
					int childHeight = child.getHeight();
					LogTool.d(this, "onClick:("+x+","+y+")-("+xInview+","+yInview+"):"+childWidth+","+childHeight);
					if(xInview>= 0 && xInview <= childWidth 
							&& yInview >= 0 && yInview < childHeight){
						View.OnClickListener l = entry.getValue();
						if(l != null){
							l.onClick(child);
							return;
						}
					}
				}
			}
			super.onClick(x, y, boundBoxRect);
		}
	}
	
	/**
	 * Sums getLeft/getTop up the parent chain until the root is reached, giving the view's offset
	 * inside root. It returns true at once when a view has no parent, and false if a parent that
	 * is not a View is reached before root.
	 */
	private boolean getViewLeftTop(View root, View view, Point pointLeftTop){
		ViewParent parent = view.getParent();
		if(parent == null){
			return true;
		}else{
			pointLeftTop.x += view.getLeft();
			pointLeftTop.y += view.getTop();
			if(parent == root){
				return true;
			}else{
				if(parent instanceof View){
					return getViewLeftTop(root, (View)parent, pointLeftTop);
				}else{
					return false;
				}
			}
		}
	}

}
