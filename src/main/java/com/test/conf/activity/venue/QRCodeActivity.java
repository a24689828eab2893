package com.test.conf.activity.venue;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.test.conf.R;
import com.test.conf.activity.base.VenueBaseActivity;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.SwitchActivityTool;
import com.test.conf.tool.ToolToast;

/**
 * Camera preview that decodes every preview frame until one holds a QR code. The result goes to
 * QRCodeResultActivity through its static fields rawResult and barcode.
 */
public class QRCodeActivity extends VenueBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	Camera mCamera = null;
	Camera.Size mPreviewSize = null;
	SurfaceHolder mSurfaceHolder = null;
	boolean mHasSurface = false;
	QRCodeReader mReader = new QRCodeReader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		setTitle(R.string.venue_by_qr);
		addTitleBackButton();

		mSurfaceHolder = ((SurfaceView)findViewById(R.id.surfaceViewPreview)).getHolder();
		mSurfaceHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera is opened here, but the preview starts only once the surface exists.
		try {
			mCamera = Camera.open();
			mPreviewSize = mCamera.getParameters().getPreviewSize();
			mCamera.setPreviewCallback(this);
		} catch(Exception e) {
			LogTool.e(this, "open camera:" + e + ":" + e.getMessage());
			ToolToast.ShowUIMsg("Fail to open camera");
			closeCamera();
			return;
		}
		if(mHasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	private void startPreview() {
		try {
			mCamera.setPreviewDisplay(mSurfaceHolder);
			mCamera.startPreview();
		} catch(Exception e) {
			LogTool.e(this, "startPreview:" + e + ":" + e.getMessage());
		}
	}

	private void closeCamera() {
		if(mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
		if(mCamera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if(mPreviewSize != null) {
			decode(data, mPreviewSize.width, mPreviewSize.height);
		}
	}

	/**
	 * data is one NV21 preview frame of width x height; only its luminance plane is read. Returns
	 * false when the frame holds no QR code. On success the camera is closed, so no later frame
	 * starts the result screen a second time.
	 */
	boolean decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		Result rawResult;
		try {
			rawResult = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch(ReaderException e) {
			return false;
		} finally {
			mReader.reset();
		}
		closeCamera();
		// The thumbnail is half the frame size in each direction.
		int thumbnailWidth = source.getThumbnailWidth();
		QRCodeResultActivity.rawResult = rawResult;
		QRCodeResultActivity.barcode = Bitmap.createBitmap(source.renderThumbnail(), 0, thumbnailWidth,
				thumbnailWidth, source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
		SwitchActivityTool.Switch(this, QRCodeResultActivity.class, true);
		return true;
	}
}
