/*
 * Wraps a FloorPlanSurfaceView with an AbsoluteLayout of child views pinned to map positions, and
 * a text hint showing the map position under the view's centre. When the view is created, it
 * inflates its layout and registers a listener on the surface view's projection. After each
 * position change, every pinned child is placed again from the PointF stored in its tag, and the
 * hint is refreshed. It also downloads the floor plan bitmap. loadNewBitmap records the requested
 * URL and shows a placeholder. The download listener applies a result only if its URL still equals
 * the latest request, and it picks a loaded, load-failure or download-failure image.
 */
package com.test.conf.view.floorplan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.interfaces.SimpleCallBack;
import com.test.conf.tool.FileDownloadTool;
import com.test.conf.tool.FilePathUtility;
import com.test.conf.tool.ImageDownloadTool;
import com.test.conf.tool.LayoutInflaterTool;
import com.test.conf.tool.LogTool;

import java.util.ArrayList;

public class FloorPlanMapView extends LinearLayout {
	FloorPlanSurfaceView floorPlanSurfaceView = null;
	AbsoluteLayout absoluteLayoutOtherViews = null;
	TextView textViewContentHint;

	/**
	 * The projection calls this after each moveByPixels, initZoom and notifying initNew, so pinned
	 * views follow the map.
	 */
	SimpleCallBack mOnFloorPlanPositionChangedListener = new SimpleCallBack() {
		@Override
		public boolean CallFunction() {
			onRecalOtherViews();
			return false;
		}
	};

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		LogTool.d(this, "#####onSizeChanged:" + w + "," + h);
	}

	public FloorPlanMapView(Context context) {
		super(context);
		init();
	}

	public FloorPlanMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// In the layout editor nothing is inflated, so floorPlanSurfaceView stays null and
		// getProjection, getController and getOverlays return null.
		if (!isInEditMode()) {
			mDownloadTool.setEnableCheckFileOnCurrentThread(false);

			View view = LayoutInflaterTool.getView(getContext(), R.layout.floor_plan_map_view);
			addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			floorPlanSurfaceView = (FloorPlanSurfaceView) view.findViewById(R.id.floorPlanSurfaceView);
			absoluteLayoutOtherViews = (AbsoluteLayout) view.findViewById(R.id.absoluteLayoutOtherViews);
			textViewContentHint = (TextView) view.findViewById(R.id.textViewContentHint);

			FloorPlanProjection projection = floorPlanSurfaceView.getProjection();
			// Field initializers run before the constructor body, so the listener object already
			// exists when it is registered here.
			projection.setOnPositionChangedListener(mOnFloorPlanPositionChangedListener);
		}
	}

	private void onRecalOtherViews() {
		FloorPlanProjection projection = getProjection();
		if (projection != null) {
			// 改变图上的视图位置

			Point pixel = new Point();
			View view;
			// One Point is reused for every child to avoid an allocation per view per move.
			int count = absoluteLayoutOtherViews.getChildCount();
			for (int i = 0; i < count; i++) {
				view = absoluteLayoutOtherViews.getChildAt(i);
				setOtherViewPosition(view, projection, pixel);
			}

			// The centre is taken from this view's own size; with scale 0.5, zero origins and a
			// 400x300 view, the pixel (200, 150) shows as "100.00, 75.00".
			int xCenter = getWidth() / 2;
			int yCenter = getHeight() / 2;
			PointF pointF = projection.fromPixels(xCenter, yCenter);

			String show = String.format("%.2f, %.2f", pointF.x, pointF.y);
			textViewContentHint.setText(show);
		}
	}

	/**
	 * A child without a PointF tag keeps its current layout params and is not moved.
	 */
	private void setOtherViewPosition(View view, FloorPlanProjection projection, Point pixel) {
		AbsoluteLayout.LayoutParams params = getLayoutParamsForView(view, pixel);
		if (params != null) {
			view.setLayoutParams(params);
		}
	}

	public FloorPlanProjection getProjection() {
		return floorPlanSurfaceView == null ? null : floorPlanSurfaceView.getProjection();
	}

	public FloorPlanController getController() {
		return floorPlanSurfaceView == null ? null : floorPlanSurfaceView.getController();
	}

	public ArrayList<FloorPlanOverlay> getOverlays() {
		return floorPlanSurfaceView == null ? null : floorPlanSurfaceView.getOverlays();
	}

	public void removeOtherView(View view) {
		absoluteLayoutOtherViews.removeView(view);
	}

	/**
	 * View.setTag(int, Object) needs an app resource id as key, so a layout id is reused to keep
	 * the key unique.
	 */
	private int TAG_FOR_OTHER_VIEW = R.id.absoluteLayoutOtherViews;

	/**
	 * Returns null when the tag is missing or not a PointF. Otherwise it needs getProjection() to
	 * be non-null, which holds only after init ran outside edit mode.
	 */
	private AbsoluteLayout.LayoutParams getLayoutParamsForView(View view, Point pixel) {
		AbsoluteLayout.LayoutParams params = null;
		Object object = view.getTag(TAG_FOR_OTHER_VIEW);
		if (object == null) {
			// no position set for this view
		} else if (!(object instanceof PointF)) {
			// tag is not a position
		} else {
			PointF position = (PointF) object;
			getProjection().toPixels(position, pixel);

			ViewGroup.LayoutParams paramsBase = view.getLayoutParams();
			// Existing AbsoluteLayout params are updated in place; any other kind is replaced by
			// wrap-content params.
			if (paramsBase == null || !(paramsBase instanceof AbsoluteLayout.LayoutParams)) {
				params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
			} else {
				params = (AbsoluteLayout.LayoutParams) paramsBase;
			}

			// Before the first layout the size is 0, so the measured size is used instead; both
			// can still be 0 for a view never measured.
			int width = view.getWidth();
			if (width == 0) {
				width = view.getMeasuredWidth();
			}
			int height = view.getHeight();
			if (height <= 0) {
				height = view.getMeasuredHeight();
			}

			// The view's bottom centre sits on the point: pixel (200, 300) with a 40x60 view gives
			// x 180, y 240.
			params.x = pixel.x - width / 2;
			params.y = pixel.y - height;// 底部
		}
		return params;
	}

	/**
	 * A null position makes getLayoutParamsForView return null, so the view is not added. An
	 * unmeasured view is first placed with its top-left on the point and corrected on the next
	 * position change.
	 */
	public void addOtherView(View view, PointF position) {
		view.setTag(TAG_FOR_OTHER_VIEW, position);

		Point pixel = new Point();
		AbsoluteLayout.LayoutParams params = getLayoutParamsForView(view, pixel);
		if (params != null) {
			absoluteLayoutOtherViews.addView(view, params);
		}
	}

	private String mRequestUrl = null;

	/**
	 * This field must stay above mDownloadTool, because initializers run in textual order and the
	 * tool is built with this listener.
	 */
	FileDownloadTool.FileDownloadListener mDownloadListener = new FileDownloadTool.FileDownloadListener() {

		@Override
		public void onDownloadProgress(int totalFileSize, int downloadedFileSize) {
		}

		@Override
		public void onDownloadFinish(FilePathUtility.FilePathInfor fpi) {
			// mRequestUrl is null when loadNewBitmap(null) cleared the request while a download
			// was still running.
			if (mRequestUrl == null) {
				LogTool.d("FloorPlanSurfaceView: request url is already null");
			} else {
				String originUrl = fpi.getFileWebUrl();
				if (originUrl == null) {
					LogTool.d("FloorPlanSurfaceView: download url is null");
				} else {
					// Results from an earlier request are ignored, so a slow old download cannot
					// replace the newer map.
					if (!originUrl.equals(mRequestUrl)) {
						LogTool.d("FloorPlanSurfaceView: download url doesnot equal to request url");
					} else {
						// A file that exists without Bitmap data shows the load-failure icon; a
						// missing file shows the download-failure icon.
						boolean success = fpi.isFileOrAssetExits();
						if (success) {
							Object object = fpi.getData();
							if (object == null || !(object instanceof Bitmap)) {
								floorPlanSurfaceView.setFocusBitmap(R.drawable.floor_plan_icon_fail_load, true);
							} else {
								floorPlanSurfaceView.setFocusBitmap((Bitmap) object, true);
							}
						} else {
							floorPlanSurfaceView.setFocusBitmap(R.drawable.floor_plan_icon_fail_download, true);
						}
					}
				}
			}
		}

		@Override
		public void onDownloadCancel(String originUrl) {
		}
	};

	ImageDownloadTool mDownloadTool = new ImageDownloadTool(mDownloadListener);

	/**
	 * Needs floorPlanSurfaceView to be non-null. The downloading placeholder stays until the
	 * listener replaces it with the result for this same URL.
	 */
	public void loadNewBitmap(String url) {
		mRequestUrl = url;
		if (url == null) {
			floorPlanSurfaceView.setFocusBitmap(null, true);
			mDownloadTool.stopDownload(false);
		} else {
			floorPlanSurfaceView.setFocusBitmap(R.drawable.floor_plan_icon_downloading, true);
			mDownloadTool.startDownload(url);
		}
	}
}
