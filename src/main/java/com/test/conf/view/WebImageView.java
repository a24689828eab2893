/*
 * Shows images loaded from URLs through an ImageDownloadTool and avoids redrawing a URL already on
 * screen. mAlreadShowedUrl records the URL of the bitmap currently shown, and every setImage
 * override clears it. setNewImageSrc records the requested URL. It then shows a default, replays a
 * finish event for a URL already shown, or starts a download. The internal listener applies a
 * bitmap only when its URL matches the latest request and forwards every event to an outside
 * listener. The decode size limit comes first from the layout attributes and then from the real
 * view size.
 */
package com.test.conf.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.test.conf.App;
import com.test.conf.R;
import com.test.conf.tool.DensityTool;
import com.test.conf.tool.FileDownloadTool;
import com.test.conf.tool.FilePathUtility;
import com.test.conf.tool.ImageDownloadTool;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.SystemTool;

import java.util.Date;

public class WebImageView extends ImageView {
	private static final String TAG = "WebImageView";

	public WebImageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init(attributeSet);
	}

	public WebImageView(Context context) {
		super(context);
		init(null);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		
		// Once an image is set directly, the view no longer shows a downloaded URL. The private
		// setImageBitmap therefore sets mAlreadShowedUrl only after this call.
		mAlreadShowedUrl = null;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		
		mAlreadShowedUrl = null;
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		
		mAlreadShowedUrl = null;
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		
		mAlreadShowedUrl = null;
	}

	private String mAlreadShowedUrl = null;
	private boolean PRINT_DEBUG = false;

	public WebImageView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		init(attributeSet);
	}

	private void init(AttributeSet attributeSet) {
		// This reads the raw layout_width and layout_height strings from the android namespace and
		// turns them into a size limit before the view is measured. Field initializers run before
		// this, so mDownloadTool already exists here.
		if (!isInEditMode() && attributeSet != null) {
			String layoutWidth = attributeSet.getAttributeValue(
					"http://schemas.android.com/apk/res/android", "layout_width");
			String layoutHeight = attributeSet.getAttributeValue(
					"http://schemas.android.com/apk/res/android",
					"layout_height");
			int width = DensityTool.getSize(layoutWidth);
			int height = DensityTool.getSize(layoutHeight);

			mDownloadTool.setImageMaxSizeLimit(width, height);
		}
	}

	public void setImageMaxSizeLimit(int width, int height) {
		mDownloadTool.setImageMaxSizeLimit(width, height);
	}

	// get a new image, old image will be replaced
	public boolean setNewImageSrc(String url) {
		return setNewImageSrc(url, R.drawable.avatar);
	}

	public int mTestID = -1;
	private String mRequestUrl = null;
	public boolean setNewImageSrc(String url, int defaultImageResId) {
		// The URL is recorded before any branch, so a finish event for an older request fails the
		// URL match in the listener.
		mRequestUrl = url;
		
		if (PRINT_DEBUG) {
			LogTool.d("WebImageView:setNewImageSrc:" + mTestID + ":" + url);
		}
		
		if (url == null) {
			mDownloadTool.stopDownload(false);
			setImageResource(defaultImageResId);

			if (PRINT_DEBUG) {
				LogTool.d("WebImageView:url null");
			}
		} else if (url.equals(mAlreadShowedUrl)) {
			// For the same URL no download starts. A successful result with no bitmap is passed to
			// the listener, which skips redrawing because loadSuccess is true and only forwards
			// the finish event. This lets WebImageProgressView hide its overlay.
			mDownloadTool.stopDownload(false);
			FilePathUtility.FilePathInfor fpi = new FilePathUtility.FilePathInfor();
			fpi.setFileExists(true);
			fpi.setFileWebUrl(mAlreadShowedUrl);
			fpi.setSucessWhenLoad(true);
			mDownloadListener.onDownloadFinish(fpi);

			if (PRINT_DEBUG) {
				LogTool.d("WebImageView:already shown");
			}
		} else {
			// When the file already exists, the result goes straight to the listener. Otherwise
			// only a positive default id is shown, and -1 keeps the current image.
			FilePathUtility.FilePathInfor fpi = mDownloadTool.startDownload(url);
			if (fpi == null || fpi.isFileOrAssetExits() == false) {
				if (defaultImageResId > 0) {
					setImageResource(defaultImageResId);
				}
			} else {
				mDownloadListener.onDownloadFinish(fpi);
			}
		}

		return true;
	}

	FileDownloadTool.FileDownloadListener mDownloadListenerForOutside = null;

	public void setOnFileDownloadListener(FileDownloadTool.FileDownloadListener l) {
		mDownloadListenerForOutside = l;
	}

	Bitmap mOldBitmap = null;

	FileDownloadTool.FileDownloadListener mDownloadListener = new FileDownloadTool.FileDownloadListener() {
		@Override
		public void onDownloadProgress(int totalSize, int downloadedSize) {
			if (mDownloadListenerForOutside != null) {
				mDownloadListenerForOutside.onDownloadProgress(totalSize,
						downloadedSize);
			}
		}

		@Override
		public void onDownloadFinish(FilePathUtility.FilePathInfor fpi) {
			boolean success = fpi.isFileOrAssetExits();
			Object obj = fpi.getData();
			String url = fpi.getFileWebUrl();
			boolean loadSuccess = fpi.getSucessWhenLoad();

			if (success == true) {
				// A file that exists but holds no bitmap shows the fail-load image, unless the
				// result is marked as loaded, as in the replay case.
				if (obj == null || !(obj instanceof Bitmap)) {
					if (!loadSuccess) {
						setImageResource(R.drawable.avatar_fail_load);
					}
				} else {
					final Bitmap bmp = (Bitmap) obj;
					// only show the bitmap if it belongs to the latest request
					if(mRequestUrl != null && mRequestUrl.equals(url)){
						setImageBitmap(bmp, url);
						SystemTool.gc();
					} else {
						LogTool.e("####WebImageView: wrong url");
						// A bitmap for a superseded URL is recycled instead of shown.
						if(!bmp.isRecycled()){
							bmp.recycle();
						}
					}
				}
			} else {
				// When no file exists, the download-failure image is shown.
				setImageResource(R.drawable.avatar_fail_download);
			}

			if (mDownloadListenerForOutside != null) {
				mDownloadListenerForOutside.onDownloadFinish(fpi);
			}
		}

		@Override
		public void onDownloadCancel(String url) {
			if (mDownloadListenerForOutside != null) {
				mDownloadListenerForOutside.onDownloadCancel(url);
			}

			if (PRINT_DEBUG) {
				Log.d(TAG, new Date().toString() + ":Download cancel-" + url);
			}
		}
	};

	private void setImageBitmap(Bitmap bmp, String url) {
		// A URL already on screen is not set again, so no redraw happens.
		if (mAlreadShowedUrl != null && mAlreadShowedUrl.equals(url)) {
			if (PRINT_DEBUG) {
				LogTool.d("setImageBitmap:SAME:" + mAlreadShowedUrl);
			}
		} else {
			setImageBitmap(bmp);
			// This must come after the call above, because that override clears the field.
			mAlreadShowedUrl = url;

			if (PRINT_DEBUG) {
				LogTool.d("setImageBitmap:" + mAlreadShowedUrl);
			}
		}
	}

	public ImageDownloadTool getImageDownloadTool() {
		return mDownloadTool;
	}

	/**
	 * Field initializers run in source order, so mDownloadListener is already assigned here.
	 * Moving this line above it would hand the tool a null listener.
	 */
	ImageDownloadTool mDownloadTool = new ImageDownloadTool(mDownloadListener);
	private boolean mStopDownloadWhenInvisible = true;

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		if (mStopDownloadWhenInvisible) {
			// Only INVISIBLE stops the download. GONE and VISIBLE do not.
			if (visibility == INVISIBLE) {
				stopLoadWebImage();
			}
		}
	}

	public void stopLoadWebImage() {
		mDownloadTool.stopDownload();
	}

	public boolean mAutoStopWhenDetached = true;

	public void setAutoStopWhenDetached(boolean mAutoStopWhenDetached) {
		this.mAutoStopWhenDetached = mAutoStopWhenDetached;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		if(mAutoStopWhenDetached){
			if (PRINT_DEBUG) {
				LogTool.d(TAG, "onDetachedFromWindow:"+mTestID);
			}
			
			mDownloadTool.stopDownload(false);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The real size replaces the limit taken from the layout attributes.
		mDownloadTool.setImageMaxSizeLimit(w, h);
	}

	/**
	 * Returns true only when either URL is already shown. A cache hit returns true from inside the
	 * cache branch. A miss shows the default and returns false.
	 */
	public boolean checkAndLoadCacheImage(
			String urlLowResolution,
			String urlHighResolution, int defaultAvatarID) {
		boolean isAlreadyShow = false;
		if(urlLowResolution != null && urlLowResolution.equals(mAlreadShowedUrl)){
			isAlreadyShow = true;
		} else if(urlHighResolution != null && urlHighResolution.equals(mAlreadShowedUrl)){
			isAlreadyShow = true;
		} else {
			if (PRINT_DEBUG) {
				LogTool.d("checkAndLoadCacheImage:"+mAlreadShowedUrl+"  ->  "+urlLowResolution);
			}
			
			// Only the low-resolution URL is looked up in the cache.
			FilePathUtility.FilePathInfor fpi = FilePathUtility.checkWebFileCache(App.CONTEXT,
					urlLowResolution, true, true);
			if (fpi != null && fpi.isFileOrAssetExits()) {
				if (PRINT_DEBUG) {
					LogTool.d("checkAndLoadCacheImage");
				}
				
				mDownloadTool.loadImageToMemory(fpi);

				Object obj = fpi.getData();
				if (obj != null && obj instanceof Bitmap) {
					Bitmap bmp = (Bitmap) fpi.getData();
					setImageBitmap(bmp, urlLowResolution);
					return true;
				}
			}
			
			// A negative default id leaves the current image unchanged.
			if(defaultAvatarID >= 0 ){
				setImageResource(defaultAvatarID);
			}
		}
		
		return isAlreadyShow;
	}
}
