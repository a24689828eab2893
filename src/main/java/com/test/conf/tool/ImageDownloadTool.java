/*
 * Extends the file downloader so that each file it returns or finishes is also decoded into a
 * Bitmap, within optional size limits, and attached to its FilePathInfor with setData. When
 * decoding fails, the FilePathInfor is marked with setSucessWhenLoad(false) and the finish message
 * is still sent, so receivers can tell a completed download from a usable image.
 */
package com.test.conf.tool;

import android.graphics.Bitmap;
import android.os.Message;

public class ImageDownloadTool extends FileDownloadTool {
	public ImageDownloadTool() {
	}

	public ImageDownloadTool(FileDownloadListener fileDownloadListener) {
		super(fileDownloadListener);
	}

	public ImageDownloadTool(FileDownloadListener fileDownloadListener,
			boolean optimizeFullImage) {
		super(fileDownloadListener);
		mOptimizeFullImage = optimizeFullImage;
	}

	/**
	 * 设置可载入图片的大小上限
	 */
	public void setImageMaxSizeLimit(int maxWidth, int maxHeight) {
		// Passed unchanged to ImageTool on later loads; both start at -1.
		mMaxImageWidth = maxWidth;
		mMaxImageHeight = maxHeight;
	}
	
	private int mMaxImageWidth = -1;
	private int mMaxImageHeight = -1;
	
	public boolean mOptimizeFullImage = false;
	/**
	 * Static, so the count spans all instances: each load of a non-null FilePathInfor adds one,
	 * and the sixth triggers SystemTool.gc and resets the count to 0.
	 */
	private static int SYSTEM_GC_TIME = 0;
	
	@Override
	protected boolean sendMessageFinish(FilePathUtility.FilePathInfor fpi) {
		// The bitmap is decoded before the message is posted, so the handler receives fpi with its
		// data already set or marked as failed.
		Message msg = new Message();
		msg.what = HANDLER_WHAT_FINISH;
		msg.obj = fpi;
		LogTool.d("sendMessageFinish:" + fpi.getFileWebUrl());

		boolean loadSuccess = true;
		//加载图片到内存
		if ( !loadImageToMemory(fpi)) {
			//加载图片失败
			loadSuccess = false;
			fpi.setSucessWhenLoad(false);
			downloadHandler.sendMessage(msg);
		} else {
			downloadHandler.sendMessage(msg);
		}
		
		return loadSuccess;
	}



	@Override
	public FilePathUtility.FilePathInfor startDownload(final String url) {
		// The load result is not returned; callers see it through the FilePathInfor's data and
		// success flag.
		FilePathUtility.FilePathInfor fpi = super.startDownload(url);
		
		//将图片加载到内存中
		loadImageToMemory(fpi);
		
		return fpi;
	}
	
	/**
	 * 载入图片到内存
	 */
	public boolean loadImageToMemory(FilePathUtility.FilePathInfor fpi) {
		if (fpi != null) {
			SYSTEM_GC_TIME++;
			//每6次gc一下，内存增长太快
			if (SYSTEM_GC_TIME > 5) {
				SystemTool.gc();
				SYSTEM_GC_TIME = 0;
			}

			// A file on disk takes precedence over an asset; returns false only when a decode
			// yields null, and true when fpi is null or neither source exists.
			if (fpi.isFileExists()) {
				Bitmap bitmap = ImageTool.loadImageFromFile(
						fpi.getFileWholePath(), mMaxImageWidth,
						mMaxImageHeight, mOptimizeFullImage);

				if (bitmap == null) {
					fpi.setSucessWhenLoad(false);
					LogTool.d("ImageDownloadTool:Fail to load image:"
							+ fpi.getFileWholePath());
					return false;
				}

				fpi.setData(bitmap);
			} else if (fpi.isAssetExists()) {
				Bitmap bitmap = ImageTool.loadImageFromAsset(
						fpi.getFileRelativePath(), mMaxImageWidth,
						mMaxImageHeight, mOptimizeFullImage);

				if (bitmap == null) {
					fpi.setSucessWhenLoad(false);
					LogTool.d("ImageDownloadTool:Fail to load image:"
							+ fpi.getFileWholePath());
					return false;
				}

				fpi.setData(bitmap);
			}
		}

		return true;
	}
}
