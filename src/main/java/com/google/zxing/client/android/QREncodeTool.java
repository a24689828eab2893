/*
 * Encodes a string as a QR code bitmap, optionally with a one-line text caption drawn under the
 * code, and can save that bitmap as a PNG file. encode builds the module matrix with
 * MultiFormatWriter and passes it to toBitmap, and encodeFile calls encode and then compresses the
 * result to the given path. Failures are printed and reported to the caller as a null bitmap or a
 * false result rather than thrown.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.FileOutputStream;

public class QREncodeTool
{
	public static Bitmap encode(String content, int width, int height, String text, int textSize)
	{
		Bitmap bitmap = null;
		try
		{
			MultiFormatWriter writer = new MultiFormatWriter();
			// The content is turned into UTF-8 bytes and read back as ISO-8859-1, so each byte
			// becomes one char and the UTF-8 bytes reach the writer unchanged when it encodes in
			// ISO-8859-1.
			BitMatrix matrix = writer.encode(new String(content.getBytes("utf-8"), "iso-8859-1"), BarcodeFormat.QR_CODE, width, height);
			bitmap = toBitmap(matrix, text, textSize);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	public static boolean encodeFile(String content, int width, int height, String text, int textSize, String filePath)
	{
		Bitmap bitmap = encode(content, width, height, text, textSize);
		// A null bitmap means encoding already failed and printed its exception, so no file is
		// opened.
		if (bitmap == null)
		{
			return false;
		}
		try
		{
			FileOutputStream fos = new FileOutputStream(filePath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	static private Bitmap toBitmap(BitMatrix matrix, String text, int textSize)
	{
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// The caption gets textSize extra rows below the code, so a 200x200 matrix with textSize
		// 24 gives a 200x224 bitmap.
		int totalHeight = height;
		if (text != null)
		{
			totalHeight += textSize;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
		// Only the first height rows are filled with black or white; the caption rows keep the new
		// bitmap's initial transparent pixels.
		for (int x = 0; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		if (text != null)
		{
			Canvas canvas = new Canvas(bitmap);
			TextPaint paint = new TextPaint();
			paint.setTextSize(textSize);
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.CENTER);
			// Centered horizontally, with the baseline in the caption rows, raised by the descent
			// so that the text stays inside the bitmap and below the code.
			canvas.drawText(text, width / 2, totalHeight - paint.descent(), paint);
			canvas.save();
		}
		return bitmap;
	}
}
