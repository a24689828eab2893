/*
 * Wraps a WebImageView with an overlay that shows download percentage and size. init inflates the
 * layout, registers a listener on the inner view and hides the overlay. Both setNewImageSrc calls
 * reset the text to 0%, show the overlay and then start the load. Progress callbacks update the
 * text, and finish or cancel hide the overlay again.
 */
package com.test.conf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.tool.FileDownloadTool;
import com.test.conf.tool.FilePathUtility;
import com.test.conf.tool.LayoutInflaterTool;
import com.test.conf.tool.LogTool;

public class WebImageProgressView extends LinearLayout {

	public WebImageProgressView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
	}

	public WebImageProgressView(Context context) {
		super(context);
		init();
	}

	WebImageView webImageView;
	RelativeLayout relativeLayoutProgress;
	TextView textViewProgress;

	private void init() {
		ViewGroup viewGroup = (ViewGroup) LayoutInflaterTool.getView(
				getContext(), R.layout.web_image_progress_view);
		webImageView = (WebImageView) viewGroup
				.findViewById(R.id.webImageView);
		relativeLayoutProgress = (RelativeLayout) viewGroup
				.findViewById(R.id.relativeLayoutProgress);
		textViewProgress = (TextView) viewGroup
				.findViewById(R.id.textViewProgress);

		webImageView.setOnFileDownloadListener(listener);

		relativeLayoutProgress.setVisibility(GONE);

		addView(viewGroup);
	}

	/**
	 * The inner WebImageView forwards its own download events to this listener.
	 */
	FileDownloadTool.FileDownloadListener listener = new FileDownloadTool.FileDownloadListener() {
		@Override
		public void onDownloadProgress(int total, int current) {
			setProgress(total, current);
		}

		@Override
		public void onDownloadFinish(FilePathUtility.FilePathInfor fpi) {
			setProgressVisibility(GONE);
		}

		@Override
		public void onDownloadCancel(String url) {
			setProgressVisibility(GONE);
		}
	};
	
	public void stopLoadWebImage() {
		setProgressVisibility(GONE);
		
		webImageView.stopLoadWebImage();
	}

	private void setProgress(int total, int current) {
		// For example, total 2048 and current 512 give 25.0.
		double value = (double) current / total * 100;
		// A precision of zero drops the decimals, so 25.0 prints as "25".
		String percentNumber = String.format("%.00f", value);
		String percent = percentNumber + "%";
		// Sizes are divided by 1000 and rounded, so 512 and 2048 bytes show as "1K / 2K".
		String size = String.format("%.0fK / %.0fK", current / 1000.0F, total / 1000.0F);
		// The text spans two lines, for example "25%" over "1K / 2K".
		String text = percent + "\r\n" + size;
		
		LogTool.d(text + ":" + textViewProgress.getVisibility());
		
		invalidate();
		
		if(textViewProgress != null){
			textViewProgress.setText(text);
		}
	}

	public void setNewImageSrc(String url, int defaultImageResId) {
		// Calling setProgress(1, 0) shows "0%" and "0K / 0K" before any progress event arrives.
		setProgress(1, 0);
		setProgressVisibility(VISIBLE);
		
		LogTool.d(this, "setNewImageSrc");
		
		webImageView.setNewImageSrc(url, defaultImageResId);
	}

	public void setNewImageSrc(String urlLowResolution, String urlHighResolution) {
		setProgress(1, 0);
		setProgressVisibility(VISIBLE);

		// The default id of -1 is not positive, so WebImageView keeps the current image when no
		// file exists yet.
		webImageView.setNewImageSrc(urlHighResolution, -1);
	}

	private void setProgressVisibility(int visibility) {
		relativeLayoutProgress.setVisibility(visibility);
	}
	
	public void setScaleType(ImageView.ScaleType scaleType){
		webImageView.setScaleType(scaleType);
	}

	public WebImageView getWebImageView() {
		return webImageView;
	}
}
