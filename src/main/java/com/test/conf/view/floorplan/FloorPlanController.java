/*
 * Changes the FloorPlanProjection's scale and origin for zoom buttons, two-finger pinches and pan
 * requests, using the SurfaceView for its size and as the target of animated motions. Every zoom
 * path ends in the private zoom with a pixel anchor, which recomputes the origin so the position
 * under the anchor stays under it. Button zooms anchor at the view center and pinches at the
 * fingers' mean point. Pans either hand a motion object to the projection or shift it by pixels at
 * once.
 */
package com.test.conf.view.floorplan;

import android.graphics.Point;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.SurfaceView;

/**
 * 除了进行常规MapController所需控制外，基于FloorPlan的坐标系统的特性，FloorPlanController还
 * 提供按像素进行平移真个地图和定位到地图某个指定像素位置（可使用带动画的方式）的功能。
 */
public class FloorPlanController {
    private float mScaleForNormalZoom = 1.5f;//普通的放大倍率。
    SurfaceView mSurfaceView;
	FloorPlanProjection mProjection;

	public FloorPlanController(SurfaceView surfaceView, FloorPlanProjection projection) {
		this.mSurfaceView = surfaceView;
		this.mProjection = projection;
	}

	//缩小
	public boolean zoomOut() {
		// Multiplies the current scale by 1.5 where zoomIn divides by it, so a zoomOut then a
		// zoomIn brings the scale back to about where it was.
		float newScale = mProjection.getScaleFromPixelToPosition() * mScaleForNormalZoom;
        zoom(newScale);
		return true;
	}

    //放大
	public boolean zoomIn() {
        float newScale = mProjection.getScaleFromPixelToPosition() / mScaleForNormalZoom;
        zoom(newScale);
		return true;
	}

	public boolean zoomIn(int destPixelX, int destPixelY) {
        float newScale = mProjection.getScaleFromPixelToPosition() / mScaleForNormalZoom;
        zoom(newScale, destPixelX, destPixelY);
		return true;
	}

    /**
     * 以指定的像素点为中心，进行地图的缩放
     */
    private void zoom(float newScale, int destPixelX, int destPixelY) {
        /**
         * 首先，就是点击到的那个像素x的原始位置X;然后将这个原始的位置放到新的缩放比例下，
         * 拥有原始X的那个点，原始在newScale下准备多少个像素？ newPixelX。
         * 这两个距离的差值就是需要对正本做得平移。
         */
        PointF positionClick = mProjection.fromPixels(destPixelX, destPixelY);
        // The anchor's pixel distance from the view edge, converted into positions at the new
        // scale; subtracting it from the anchor's position gives the new origin, so the same
        // position stays under the anchor pixel.
        float positionOffX = mProjection.pixelsToEquatorPositions(destPixelX, newScale);
        float positionOffY = mProjection.pixelsToEquatorPositions(destPixelY, newScale);

        float positionOriginX = positionClick.x - positionOffX;
        float positionOriginY = positionClick.y - positionOffY;

        mProjection.initNew(newScale, positionOriginX, positionOriginY);
    }

    private void zoom(float newScale) {
        int pixelsWidth = mSurfaceView.getWidth();
        int pixelsHeight = mSurfaceView.getHeight();
        int pixelsCenterX = pixelsWidth / 2;
        int pixelsCenterY = pixelsHeight / 2;

        zoom(newScale, pixelsCenterX, pixelsCenterY);
    }

	private float getDis(Point p1, Point p2) {
		int offX = p2.x - p1.x;
		int offY = p2.y - p1.y;
		return FloatMath.sqrt(offX*offX + offY*offY);
	}

	/**
	 * 通过双指放大或者缩小地图
	 * @param pixelTwoFingers 0、1: 两根手指之前的位置；2、3: 两根手指当前的位置
	 */
	public void zoomByTwoFinger(Point[] pixelTwoFingers) {
		if(pixelTwoFingers == null || pixelTwoFingers.length != 4) {
			return;
		}
		Point top0 = pixelTwoFingers[0];
        Point top1 = pixelTwoFingers[1];
        float dis0 = getDis(top0, top1);
        if(dis0 < 10) {//如果最开始两次触摸的位置很近，带来的误差是巨大的，直接忽略掉
            return;
        }

        Point top2 = pixelTwoFingers[2];
        Point top3 = pixelTwoFingers[3];
        float dis1 = getDis(top2, top3);
        if(dis1 < 10) {//同上
            return;
        }


		float oldScale = mProjection.getScaleFromPixelToPosition();
		// Fingers moving apart from 100 px to 200 px halve the scale, the same direction as
		// zoomIn.
		float newScale = oldScale * dis0 / dis1;

        // The anchor is the integer mean of all four points, old and current.
        int avgX = (top0.x + top1.x + top2.x + top3.x) / 4;
        int avgY = (top0.y + top1.y + top2.y + top3.y) / 4;

        zoom(newScale, avgX, avgY);
	}

	/**
	 * 将地图动画平移至指定的位置
	 *
	 * @param position 指定的平移位置
	 */
	public void animateTo(PointF position) {
		// toPixels gives the pixel where the position is drawn now; goToPixel takes it from there.
		Point pixelEndCenter = mProjection.toPixels(position, null);
		animateToPixel(pixelEndCenter);
	}

    /**
     * 将地图立即移就至指定的位置
     *
     * @param position 指定的平移位置
     */
    public void moveTo(PointF position) {
        Point pixelEndCenter = mProjection.toPixels(position, null);
        moveToPixel(pixelEndCenter);
    }

    /**
     * 将地图动画平移至某个像素点
     */
    public void animateToPixel(Point pixelEnd) {
        goToPixel(pixelEnd, true);
    }
    /**
     * 将地图无动画平移至某个像素点
     */
    public void moveToPixel(Point pixelEnd) {
        goToPixel(pixelEnd, false);
    }

    /**
     * 将地图平移到某个指定的像素位置(是否执行动画，由isAnimate指定)
     */
    public void goToPixel(Point pixelEnd, boolean isAnimate) {
        if(isAnimate) {
            // The motion is handed to the projection, which holds it in place of moving right
            // away.
            FloorPlanProjection.FloorPlanProjectionMotion motion = new FloorPlanProjection.FloorPlanProjectionMotion(mSurfaceView, pixelEnd);
            mProjection.setMotion(motion);
        }else {
            int pixelsWidth = mSurfaceView.getWidth();
            int pixelsHeight = mSurfaceView.getHeight();
            int pixelsCenterX = pixelsWidth / 2;
            int pixelsCenterY = pixelsHeight / 2;

            // Shifting by the negative offset brings pixelEnd to the center: a 480x800 view has
            // center (240, 400), so pixelEnd (300, 450) gives moveByPixels(-60, -50).
            int offXAll = pixelEnd.x - pixelsCenterX;
            int offYAll = pixelEnd.y - pixelsCenterY;

            // Any motion set by an earlier animated call is cleared before the shift.
            mProjection.clearMotion();
            mProjection.moveByPixels(-offXAll, -offYAll);
        }
    }

	public void setZoom(float zoomScale) {
        mProjection.initZoom(zoomScale);
	}
}
