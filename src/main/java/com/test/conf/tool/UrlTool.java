package com.test.conf.tool;

import android.os.Bundle;

import com.test.conf.interfaces.DataInterface;
import com.test.conf.interfaces.SimpleInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The app's HTTP client over HttpURLConnection. Bundle params go into the query string for GET and
 * into the body otherwise. A reply whose code is not 2xx counts as a failure.
 */
public class UrlTool
{
	private static final String TAG = "UrlTool";
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	private static final String CHARSET = "UTF-8";

	/**
	 * Progress of a download: totalLength is -1 when the server sends no length.
	 */
	public static class ProgressData
	{
		public int totalLength;
		public int currentLength;

		public ProgressData(int totalLength, int currentLength)
		{
			this.totalLength = totalLength;
			this.currentLength = currentLength;
		}
	}

	// GET url?params, returns the body
	public static String apiGet(String url, Bundle params, String apiName) throws IOException
	{
		LogTool.d(TAG, apiName + ":" + url + "?" + encodeParams(params));
		return new String(getBytes(url, params, "GET"), CHARSET);
	}

	/**
	 * Posts params and files as multipart/form-data; each file goes in the part named by its key.
	 */
	public static String apiPost(String url, Bundle params, Map<String, File> files) throws IOException
	{
		String boundary = "----Boundary" + System.currentTimeMillis();
		HttpURLConnection conn = openConnection(url, "POST");
		try
		{
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			if (params != null)
			{
				for (String key : params.keySet())
				{
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key
							+ "\"\r\n\r\n" + params.get(key) + "\r\n").getBytes(CHARSET));
				}
			}
			if (files != null)
			{
				for (Map.Entry<String, File> entry : files.entrySet())
				{
					File file = entry.getValue();
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
					InputStream in = new FileInputStream(file);
					try
					{
						copy(in, out, -1, null, null);
					}
					finally
					{
						in.close();
					}
					out.write("\r\n".getBytes(CHARSET));
				}
			}
			out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
			out.close();
			return new String(readBody(conn), CHARSET);
		}
		finally
		{
			conn.disconnect();
		}
	}

	public static byte[] getBytes(String url, Bundle params, String method) throws IOException
	{
		HttpURLConnection conn = connect(url, params, method);
		try
		{
			return readBody(conn);
		}
		finally
		{
			conn.disconnect();
		}
	}

	/**
	 * Downloads to storePath. The connection is handed to connectListener first so that another
	 * thread can disconnect it; progress goes to progressListener after every block, and the
	 * download stops as soon as goOn returns false. Returns true only when the whole body was
	 * stored; otherwise the partial file is deleted.
	 */
	public static boolean getBytesToFile(String url, Bundle params, String storePath, String method,
			SimpleInterface<ProgressData> progressListener, DataInterface<Boolean> goOn,
			SimpleInterface<HttpURLConnection> connectListener)
	{
		HttpURLConnection conn = null;
		File file = new File(storePath);
		boolean success = false;
		try
		{
			conn = openConnection(url + queryOf(url, params, method), method);
			if (connectListener != null)
			{
				connectListener.CallFunction(conn);
			}
			sendParams(conn, params, method);
			checkResponse(conn);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists())
			{
				parent.mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try
			{
				success = copy(in, out, conn.getContentLength(), progressListener, goOn);
			}
			finally
			{
				out.close();
				in.close();
			}
		}
		catch (Exception e)
		{
			LogTool.e(TAG, "getBytesToFile:" + url + ":" + e);
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
			if (!success)
			{
				file.delete();
			}
		}
		return success;
	}

	private static HttpURLConnection openConnection(String url, String method) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod(method == null ? "GET" : method.toUpperCase());
		return conn;
	}

	private static HttpURLConnection connect(String url, Bundle params, String method) throws IOException
	{
		HttpURLConnection conn = openConnection(url + queryOf(url, params, method), method);
		sendParams(conn, params, method);
		return conn;
	}

	// for GET the params go after the url: "?a=1&b=2", or "&a=1..." when the url has a query
	private static String queryOf(String url, Bundle params, String method)
	{
		if (!isGet(method) || params == null || params.isEmpty())
			return "";
		return (url.indexOf('?') < 0 ? "?" : "&") + encodeParams(params);
	}

	// other methods send the params form-encoded in the body
	private static void sendParams(HttpURLConnection conn, Bundle params, String method) throws IOException
	{
		if (isGet(method) || params == null || params.isEmpty())
			return;
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
		OutputStream out = conn.getOutputStream();
		out.write(encodeParams(params).getBytes(CHARSET));
		out.close();
	}

	private static boolean isGet(String method)
	{
		return method == null || method.equalsIgnoreCase("GET");
	}

	private static String encodeParams(Bundle params)
	{
		if (params == null)
			return "";
		StringBuilder sb = new StringBuilder();
		try
		{
			for (String key : params.keySet())
			{
				Object value = params.get(key);
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(key, CHARSET)).append('=')
						.append(URLEncoder.encode(value == null ? "" : value.toString(), CHARSET));
			}
		}
		catch (IOException e)
		{
			// UTF-8 is always supported
		}
		return sb.toString();
	}

	private static void checkResponse(HttpURLConnection conn) throws IOException
	{
		int code = conn.getResponseCode();
		if (code < 200 || code >= 300)
		{
			throw new IOException("HTTP " + code + " " + conn.getResponseMessage() + ": " + conn.getURL());
		}
	}

	private static byte[] readBody(HttpURLConnection conn) throws IOException
	{
		checkResponse(conn);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = conn.getInputStream();
		try
		{
			copy(in, out, -1, null, null);
		}
		finally
		{
			in.close();
		}
		return out.toByteArray();
	}

	/**
	 * Returns false when goOn stopped the copy before the end.
	 */
	private static boolean copy(InputStream in, OutputStream out, int totalLength,
			SimpleInterface<ProgressData> progressListener, DataInterface<Boolean> goOn) throws IOException
	{
		byte[] buffer = new byte[8192];
		int currentLength = 0;
		int read;
		while ((read = in.read(buffer)) != -1)
		{
			if (goOn != null && !Boolean.TRUE.equals(goOn.CallFunction()))
			{
				return false;
			}
			out.write(buffer, 0, read);
			currentLength += read;
			if (progressListener != null)
			{
				progressListener.CallFunction(new ProgressData(totalLength, currentLength));
			}
		}
		return true;
	}
}
