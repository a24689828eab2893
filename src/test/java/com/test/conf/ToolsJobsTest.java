package com.test.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.zxing.client.android.QREncodeTool;
import com.test.conf.tool.AttributeTool;
import com.test.conf.tool.FileDownloadTool;
import com.test.conf.tool.FilePathUtility.FilePathInfor;
import com.test.conf.tool.FileUtility;
import com.test.conf.tool.GPSTool;
import com.test.conf.tool.ToolToast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The tools that screens share: downloads, assets, views, toasts, GPS settings and QR images. */
public class ToolsJobsTest extends AppTestBase {

	/** A finish that is still queued when a new URL is asked for is not handed out as the new one's file. */
	@Test
	public void downloadReportsOnlyTheLatestUrl() throws Exception {
		final List<String> finished = new ArrayList<>();
		FileDownloadTool tool = new FileDownloadTool(new FileDownloadTool.FileDownloadListener() {
			public void onDownloadFinish(FilePathInfor fpi) { finished.add(fpi.getFileWebUrl()); }
			public void onDownloadProgress(int totalLength, int currentLength) { }
			public void onDownloadCancel(String url) { }
		});
		String img = "http://127.0.0.1:" + server.getPort() + "/img/";
		tool.startDownload(img + "icon.png?t=" + System.nanoTime());
		((Thread) ReflectionHelpers.getField(tool, "mDownloadThread")).join(20000);
		String second = img + "banner_main.png?t=" + System.nanoTime();
		tool.startDownload(second);
		waitUntil("second download", () -> !finished.isEmpty());
		assertEquals(second, finished.get(0));
	}

	/** Asset reads still work after an asset's size was asked for. */
	@Test
	public void assetsStayReadableAfterSizeQuery() throws Exception {
		FileUtility.GetAssertFileSize(App.CONTEXT, "edas.xml");
		App.CONTEXT.getAssets().open("edas.xml").close();
	}

	/** The weighted SetSize keeps the view's margins; toasts take styled text. */
	@Test
	public void viewAndToastTools() {
		View view = new View(App.CONTEXT);
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(1, 1);
		lp.setMargins(3, 4, 5, 6);
		view.setLayoutParams(lp);
		AttributeTool.SetSize(view, 10, 20, 2f, false);
		LinearLayout.LayoutParams set = (LinearLayout.LayoutParams) view.getLayoutParams();
		assertEquals(10, set.width);
		assertEquals(2f, set.weight, 0);
		assertEquals(3, set.leftMargin);
		assertEquals(6, set.bottomMargin);

		ToolToast.ShowUIMsg(new SpannableString("Saved"));
		assertEquals("Saved", ShadowToast.getTextOfLatestToast().toString());
	}

	/** With GPS off, the user is sent to the location settings. */
	@Test
	public void gpsSettingsOpenLocationSources() {
		shadowOf((LocationManager) App.CONTEXT.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GPSTool.openGPSSettings(activity);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(activity).getAction());
	}

	/** A QR image's caption goes in the rows below the code and leaves the code itself as it is. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void qrCaptionSitsBelowTheCode() {
		Bitmap plain = QREncodeTool.encode("pid=4", 200, 200, null, 0);
		Bitmap captioned = QREncodeTool.encode("pid=4", 200, 200, "Room 201", 30);
		assertEquals(230, captioned.getHeight());
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				assertEquals(x + "," + y, plain.getPixel(x, y), captioned.getPixel(x, y));
			}
		}
		boolean inked = false;
		for (int y = 200; y < 230; y++) {
			for (int x = 0; x < 200; x++) {
				inked |= captioned.getPixel(x, y) == Color.BLACK;
			}
		}
		assertTrue(inked);
	}
}
