/*
 * Decodes bitmaps from file paths or from the app's assets, either at full size, at half size in
 * each dimension, or sampled down toward a maximum width and height. Each public loader picks its
 * path from its arguments. Positive bounds lead to a two-pass decode that first reads only the
 * image size to compute a sample factor and then decodes. Otherwise the optimizedFullImage flag
 * chooses between a fixed sample of 2 and no sampling. Failures are logged through LogTool and
 * give a null result.
 */
package com.test.conf.tool;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.test.conf.App;

import java.io.InputStream;

public class ImageTool
{
	private static final String TAG = "ImageTool";
	
	private static int SYSTEM_BMP_GC_TIME = 0;
	
	//加载外部文件
	public static Bitmap loadImageFromFile(String filePath, int maxWidth, int maxHeight,
			boolean optimizedFullImage)
	{
		Bitmap bmp = null;
		try
		{
			LogTool.d(TAG, "File: load image ("+maxWidth+","+maxHeight+"):"+filePath+":"+optimizedFullImage);
			// Both bounds must be positive to sample down; a zero or negative value in either one
			// falls through to a whole-image decode.
			if(maxWidth > 0 && maxHeight > 0)
			{
				bmp = optimizeBitmap(filePath, maxWidth, maxHeight);
			}
			else 
			{
				if(optimizedFullImage)
				{
					// Sample size 2 decodes the full image at half its width and half its height,
					// a quarter of the pixels.
					BitmapFactory.Options options = getOptimizedFullImageOptions();
					bmp = BitmapFactory.decodeFile(filePath, options);
				}
				else
				{
					bmp = BitmapFactory.decodeFile(filePath);
				}
			}
		}
		catch (Exception e)
		{
			LogTool.e(TAG, "loadImageFromFile:"+e+":"+e.getMessage());
		}
		catch (OutOfMemoryError e)
		{
			LogTool.e(TAG, "loadImageFromFile:"+e+":"+e.getMessage());
		}
		// Null when decoding failed or an error was caught above.
		return bmp;
	}
	
	private static BitmapFactory.Options getOptimizedFullImageOptions()
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		options.inDither = true;
		return options;
	}
	
	//加载包中asset图片
	public static Bitmap loadImageFromAsset(String filePath, int maxWidth, int maxHeight,
			boolean optimizedFullImage)
	{ 
		Bitmap bmp = null;
		AssetManager am = null;
		InputStream is = null;
		try
		{
			LogTool.d(TAG, "Asset: load image ("+maxWidth+","+maxHeight+"):"+filePath);
			if(maxWidth > 0 && maxHeight > 0)
			{
				bmp = optimizeAssetBitmap(filePath, maxWidth, maxHeight);
			}
			else
			{
				// Asset access goes through App.CONTEXT, which must already be set before this
				// call.
				am = App.CONTEXT.getAssets();
				is = am.open(filePath);
				if(optimizedFullImage)
				{
					BitmapFactory.Options options = getOptimizedFullImageOptions();
					bmp = BitmapFactory.decodeStream(is,null, options);
				}
				else
				{
					bmp = BitmapFactory.decodeStream(is);
				}
				is.close();
			}
		}
		catch (Exception e)
		{
			LogTool.e(TAG, "loadImageFromAsset:"+e+":"+e.getMessage());
		}
		catch (OutOfMemoryError e)
		{
			LogTool.e(TAG, "loadImageFromAsset:"+e+":"+e.getMessage());
		}
		finally
		{
			closeStream(is);
		}
		
		return bmp;
	}
	
	/**
     * 按最大宽高缩小采样加载bitmap
     * @param filePath
     * @param maxWidth
     * @param maxHeight
     * @return 失败时为null
     */
    private static Bitmap optimizeBitmap(String filePath, int maxWidth, int maxHeight)
    {
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inJustDecodeBounds = true;      //只描绘边界
		    BitmapFactory.decodeFile(filePath, options);
		    // Ratios are rounded up so the sampled image is not larger than the bounds: a 1000x600
		    // image with bounds 300x300 gives widthRatio 4 (from 3.33) and heightRatio 2.
		    int widthRatio = (int) Math.ceil((double) options.outWidth / maxWidth);
		    int heightRatio = (int) Math.ceil((double) options.outHeight / maxHeight);
		    //如果超过指定大小的话就缩小相应的比例
		    if (widthRatio > 1 || heightRatio > 1)
		    {
		        // The larger ratio wins so both dimensions fit; in the 1000x600 example
		        // inSampleSize becomes 4. When both ratios are 1 or less, inSampleSize keeps its
		        // default and the image is decoded at full size.
		        if (widthRatio > heightRatio)
		        {
		            options.inSampleSize = widthRatio;
		            
		        }
		        else
		        {
		            options.inSampleSize = heightRatio;
		        }
		    }
		    // While inJustDecodeBounds is true the decoder returns no bitmap, so it must be
		    // cleared before the real decode.
		    options.inJustDecodeBounds = false;
		    return BitmapFactory.decodeFile(filePath, options);
		}
		catch (Exception e)
		{
			LogTool.d(TAG, e.getMessage());
		}
		return null;
    }
    
    /**
     * 按最大宽高缩小采样加载asset bitmap
     * @param filePath
     * @param maxWidth
     * @param maxHeight
     * @return 失败时为null
     */
    private static Bitmap optimizeAssetBitmap(String filePath, int maxWidth, int maxHeight)
    {
		InputStream is = null;
		try
		{
			AssetManager am = App.CONTEXT.getAssets();
			is = am.open(filePath);
			BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inJustDecodeBounds = true;      //只描绘边界
		    BitmapFactory.decodeStream(is, null, options);
		    // Same sampling rule as optimizeBitmap, applied to the asset's bounds.
		    int widthRatio = (int) Math.ceil((double) options.outWidth / maxWidth);
		    int heightRatio = (int) Math.ceil((double) options.outHeight / maxHeight);
		    //如果超过指定大小的话就缩小相应的比例
		    if (widthRatio > 1 || heightRatio > 1)
		    {
		        if (widthRatio > heightRatio)
		        {
		            options.inSampleSize = widthRatio;
		        }
		        else
		        {
		            options.inSampleSize = heightRatio;
		        }
		    }
		    options.inJustDecodeBounds = false;
		    //读取边界已消耗流，重新打开后再解码
		    is.close();
		    is = am.open(filePath);
		    Bitmap result = BitmapFactory.decodeStream(is, null, options);
		    is.close();
		    return result;
		}
		catch (Exception e)
		{
			LogTool.d(TAG, e.getMessage());
		}
		finally
		{
			closeStream(is);
		}
		return null;
    }

	// Closing twice does no harm, so the error paths can close a stream the normal path has closed.
	private static void closeStream(InputStream is)
	{
		try
		{
			if (is != null) is.close();
		}
		catch (Exception e)
		{
			LogTool.d(TAG, e.getMessage());
		}
	}
}
