/*
 * Static helpers for files on disk and in the app's assets: hex MD5 and SHA-1 digests, existence
 * and size checks, recursive delete, path and stream copies, directory creation, listing and
 * whole-buffer writes. The asset-to-disk copy streams through CopyFile(InputStream, OutputStream)
 * and deletes the target when the copy fails. CopyDBFromAssertToDBPath builds on it by copying
 * into a temporary database file and renaming that into place. It reports one of the COPY_DB_*
 * codes, which getCopyString turns into a message. Failures come back as return values (false,
 * null, -1 or a code), except in readFileFromAssert, which passes IOException on to its caller.
 */
package com.test.conf.tool;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.test.conf.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class FileUtility {
	public static final String TAG = "FileUtility";

	/**
	 * 获取文件md5值
	 */
	public static String GetMD5(String filePath) {
		InputStream fis = null;
		byte[] buffer = new byte[1024];
		int numRead = 0;
		try {
			fis = new FileInputStream(filePath);
			MessageDigest md5 = MessageDigest.getInstance("MD5");

			// Reads in 1024-byte chunks until read returns -1; a zero-length read also ends the
			// loop.
			while ((numRead = fis.read(buffer)) > 0) {
				md5.update(buffer, 0, numRead);
			}

			fis.close();
			return toHexString(md5.digest());
		} catch (Exception e) {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e1) {
				}
			}
			// Any failure, including a missing file or an unavailable MD5 algorithm, yields null
			// once the stream is closed.
			return null;
		}
	}

	/**
	 * 获取字符串md5值
	 */
	public static String GetMD5FromString(String str) {
		// A null input gives the empty string, and so does an MD5 lookup failure, since ret keeps
		// its initial value; the text is encoded with the platform default charset before hashing.
		String ret = "";
		if (str == null) {
			ret = "";
		} else {
			try {
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				messageDigest.update(str.getBytes());
				byte[] md5 = messageDigest.digest();
				ret = toHexString(md5);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 取文件大小
	 */
	public static long GetFileSize(String filePath) {
		// File.length returns 0 for a missing path, so a missing file and an empty one give the
		// same result.
		File f = new File(filePath);
		return f.length();
	}

	/**
	 * A null path gives false; otherwise a directory is removed together with everything under it.
	 */
	public static boolean delete(String path) {
		boolean isSuccess = false;

		if (path == null) {
			isSuccess = false;
		} else {
			File ftemp = new File(path);
			isSuccess = delete(ftemp);
		}

		return isSuccess;
	}

	private static boolean delete(File f) {
		boolean isSuccess = false;
		if (f == null) {
			isSuccess = false;
		} else {
			// Directories take the recursive path because File.delete only removes empty ones.
			if (f.isDirectory()) {
				isSuccess = deleteDirectory(f.getPath());
			} else {
				isSuccess = deleteFile(f.getPath());
			}
		}
		return isSuccess;
	}

	private static boolean deleteDirectory(String dir) {
		boolean flag = false;

		File f = new File(dir);

		if (f == null) {

		} else {
			// listFiles returns null when the path is not a readable directory; then the result
			// stays false and nothing is deleted.
			File[] files = f.listFiles();

			if (files != null) {

				flag = true;
				for (int i = 0; i < files.length; i++) {
					// A failed child clears the flag but the loop carries on, so as much as
					// possible is removed; the directory itself is deleted last, once emptied.
					if ( !delete(files[i]) ) {
						flag = false;
					}
				}
				if (!f.delete()) {
					flag = false;				
				}
			}
		}
		return flag;

	}

	private static boolean deleteFile(String path) {
		File ftemp = new File(path);

		boolean isSuccess = false;

		try {

			isSuccess = ftemp.delete();
		} catch (Exception ex) {
			isSuccess = false;
		}

		return isSuccess;
	}

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Writes two lowercase hex digits per byte, high nibble first, e.g. byte 0xAB becomes "ab";
	 * masking before the shift keeps the sign extension of negative bytes out of the index.
	 */
	public static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * Returns the asset's byte length, or -1 when openFd throws.
	 */
	public static long GetAssertFileSize(Context con, String path) {
		long fileSize = -1;
		AssetManager am = con.getAssets();
		try {
			AssetFileDescriptor afd = am.openFd(path);
			// getDeclaredLength is -1 when the descriptor carries no declared length, so the
			// actual length is read instead.
			fileSize = afd.getDeclaredLength();
			if (fileSize == -1) {
				fileSize = afd.getLength();
			}
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileSize;
	}

	/**
	 * True only when the file exists and its length equals fileSize exactly, so a partly written
	 * file counts as absent.
	 */
	public static boolean IsFileExists(String path, long fileSize) {
		File f = new File(path);
		if (f.exists()) {
			long size = f.length();
			// 文件大小正确
			if (size == fileSize) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * A file that exists but is empty counts as absent.
	 */
	public static boolean IsFileExists(String path){
		File file = new File(path);
		if (file.exists()) {
			if (file.length() > 0) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Uses the application-wide App.CONTEXT; any IOException from openFd reports the asset as
	 * absent.
	 */
	public static boolean isAssertFileExists(String path) {
		AssetManager am = App.CONTEXT.getAssets();
		boolean exists = false;
		try {
			AssetFileDescriptor afd = am.openFd(path);
			if (afd != null) {
				exists = true;
				afd.close();
			}
		} catch (IOException e) {
		}
		return exists;
	}

	/**
	 * Creates the destination's parent directories first; returns false without touching the
	 * destination if the source is missing or unreadable.
	 */
	public static boolean CopyFile(String from, String to) {
		File filein = new File(from);

		if (!filein.exists()) { // 判断原文件是否存在
			return false;
		}

		if (!filein.canRead()) { // 判断是否可读
			return false;
		}

		if (!CreateDirectoryForFile(to)) {
			return false;
		}

		boolean copySuccess = false;
		FileInputStream fin = null;
		FileOutputStream fout = null;
		try {
			fin = new FileInputStream(filein);

			fout = new FileOutputStream(to);

			// A FileNotFoundException from either stream leaves copySuccess false, which leads to
			// the delete below.
			copySuccess = CopyFile(fin, fout);
		} catch (FileNotFoundException e) {
			Log.d(TAG, e.getMessage());
		}
		
		// Both streams are closed before the failure check, so the partial destination can then be
		// deleted.
		if (fin != null) {
			try {
				fin.close();
			} catch (IOException e) {
			}
		}

		if (fout != null) {
			try {
				fout.close();
			} catch (IOException e) {
			}
		}

		// 拷贝失败,删除文件
		if (!copySuccess) {
			delete(to);
		}
		return copySuccess;
	}

	/**
	 * Copies until read returns -1 (or 0) and leaves both streams open for the caller to close;
	 * any IOException gives false.
	 */
	public static boolean CopyFile(InputStream fin, OutputStream fout) {
		boolean copySuccess = true;
		try {
			byte[] buffer = new byte[1000];

			int readLength = 0;

			int totalReadlength = 0;

			while ((readLength = fin.read(buffer)) > 0) {
				fout.write(buffer, 0, readLength);

				totalReadlength += readLength;
			}

			// A source that yields no bytes counts as a failure, so callers delete the zero-length
			// output.
			if (totalReadlength == 0) {
				copySuccess = false;
			}

		} catch (IOException e) {
			copySuccess = false;
			Log.d(TAG, e.getMessage());
		}

		return copySuccess;
	}

	/**
	 * 易用copy函数,对数据库拷贝结构的解释
	 */
	public static String getCopyString(int code) {
		// Maps a COPY_DB_* code to its user message; any other value falls to the default text.
		String message = "";
		switch (code) {
		case COPY_DB_SUCCESS:
			message = "文件拷贝成功";
			break;
		case COPY_DB_FAIL:
			message = "文件拷贝失败";
			break;
		case COPY_DB_RENAME_FAIL:
			message = "文件重命名失败";
			break;
		case COPY_DB_EXISTS:
			message = "文件已存在";
			break;
		case COPY_DB_NOTEXISTS:
			message = "文件不存在";
			break;
		default:
			message = "[未知消息]";
			break;
		}
		return message;
	}

	/**
	 * Status codes from CopyDBFromAssertToDBPath and CopyFileFromAssertToFilePath; 2 is the only
	 * success value.
	 */
	public static final int COPY_DB_SUCCESS = 2;// 成功
	public static final int COPY_DB_FAIL = 0;// 失败
	public static final int COPY_DB_RENAME_FAIL = 1;// 重命名失败
	public static final int COPY_DB_EXISTS = -1;// 已存在
	public static final int COPY_DB_NOTEXISTS = -2;// 不存在

	/**
	 * 检查数据库是否存在
	 * 
	 * @return true 存在
	 */
	public static boolean isDBFileExits(Context con, String targetDBName) {
		// Resolves the name under the app's database directory and checks existence only, not
		// size.
		File filePath = con.getDatabasePath(targetDBName);
		Log.d(TAG, "filepath: " + filePath);

		return filePath.exists();
	}

	/**
	 * 将描述数据库拷贝到数据库应有的路径
	 * 
	 * @param ifExistsReturnFalse
	 *            如果目标文件存在,是否直接返回COPY_DB_EXISTS,否则采用拷贝后重命名的方式,来进行文件替换
	 * @return 返回 COPY_DB_* 的状态码
	 */
	public static int CopyDBFromAssertToDBPath(Context con, String originFile,
			String targetDBName, boolean ifExistsReturnFalse){
		boolean renamed = false;
		File filePath = con.getDatabasePath(targetDBName);
		Log.d(TAG, "filepath: " + filePath);
		int code = 0;
		// When ifExistsReturnFalse is false, an existing database is replaced rather than skipped.
		if (ifExistsReturnFalse && filePath.exists()) {
			code = COPY_DB_EXISTS;
		} else {
			// The asset is first written to a sibling file with a "temp" prefix, e.g. "conf.db"
			// becomes "tempconf.db", so a failed copy never leaves a broken file at the real
			// database path.
			File filePathTemp = con.getDatabasePath("temp" + targetDBName);
			code = CopyFileFromAssertToFilePath(con, originFile, filePathTemp,
					ifExistsReturnFalse);

			if (code == COPY_DB_SUCCESS) {
				renamed = Rename(filePathTemp.getAbsolutePath(),
						filePath.getAbsolutePath());

				// If renameTo fails, the temp copy is removed and COPY_DB_RENAME_FAIL replaces the
				// success code.
				if (!renamed) {
					// 重命名失败,那么删除文件
					delete(filePathTemp);
					code = COPY_DB_RENAME_FAIL;
				}
			} else {
				// 失败,那么删除文件
				delete(filePathTemp);
			}
		}
		return code;
	}

	public static int CopyFileFromAssertToFilePath(Context con,
			String originFile, String targetPath,
			boolean ifExistsReturnFalse) {
		File file = new File(targetPath);
		return CopyFileFromAssertToFilePath(con, originFile, file,
				ifExistsReturnFalse);
	}

	/**
	 * Joins the lines with their separators dropped, so "a\nb" comes back as "ab"; the reader uses
	 * the platform default charset.
	 */
	private static String read(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader br = new BufferedReader(new InputStreamReader(in), 1000);
		for (String line = br.readLine(); line != null; line = br.readLine()) {
			sb.append(line);
		}
		in.close();

		return sb.toString();
	}

	public static String readFileFromAssert(Context con, String fileName)
			throws IOException {
		return read(con.getAssets().open(fileName));
	}

	/**
	 * Any IOException, including failure to open the asset or the output file, closes whatever was
	 * opened, deletes the target and returns COPY_DB_FAIL.
	 */
	public static int CopyFileFromAssertToFilePath(Context con,
			String originFile, File targetPath,
			boolean ifExistsReturnFalse) {
		CreateDirectoryForFile(targetPath);
		AssetManager am = con.getAssets();
		InputStream assertFis = null;
		FileOutputStream fos = null;
		int code = 0;
		try {
			assertFis = am.open(originFile);
			fos = new FileOutputStream(targetPath);

			boolean copied = CopyFile(assertFis, fos);

			if (copied) {
				Log.d(originFile, "CopyDBToData:Success");
			} else {
				Log.d(originFile, "CopyDBToData:Fail");
			}

			// The output is closed before the target may be deleted below.
			fos.close();
			assertFis.close();

			code = copied ? COPY_DB_SUCCESS : COPY_DB_FAIL;

			if (!copied) {
				delete(targetPath);
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			if (assertFis != null) {
				try {
					assertFis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			// 失败,那么删除文件
			delete(targetPath);

			code = COPY_DB_FAIL;
		}

		return code;
	}

	/**
	 * 在给定path下创建文件夹
	 */
	public static boolean CreateDirectoryForFile(String filePath) {
		File file = new File(filePath);
		return CreateDirectoryForFile(file);
	}

	/**
	 * For an existing directory the directory itself is used, otherwise its parent; returns true
	 * when that directory already exists or mkdirs creates it along with any missing ancestors.
	 */
	public static boolean CreateDirectoryForFile(File file) {
		boolean ret = true;
		String parentPath;

		if (file.isDirectory()) {
			parentPath = file.getAbsolutePath();
		} else {
			parentPath = file.getParent();
		}

		Log.d(TAG, "Creat Directory:" + parentPath + " for "
				+ file.getAbsolutePath());
		File parentFile = new File(parentPath);
		if (!parentFile.exists()) {
			ret = parentFile.mkdirs();
		}
		return ret;
	}

	public static ArrayList<String> GetAllFilesUnderFiles(Context con) {
		File f = con.getFilesDir();
		return GetAllFiles(f);
	}

	public static ArrayList<String> GetAllFiles(String path) {
		File f = new File(path);
		return GetAllFiles(f);
	}

	/**
	 * Lists the paths of direct children only, one level deep; returns null for a null file or
	 * when listFiles fails, and an empty list for an empty directory.
	 */
	public static ArrayList<String> GetAllFiles(File f) {
		ArrayList<String> fileNameList = null;

		if (f != null) {
			File[] files = f.listFiles();
			if (files != null) {
				fileNameList = new ArrayList<String>(files.length);
				for (int i = 0; i < files.length; i++) {
					fileNameList.add(files[i].getPath());
				}
			}
		}

		return fileNameList;
	}

	/**
	 * Creates the parent directories, then overwrites the file with the whole buffer; returns null
	 * on success or the exception's message on failure.
	 */
	public static String WriteFile(String filePath, byte[] buffer) {
		String msg = null;

		CreateDirectoryForFile(filePath);

		FileOutputStream fout = null;

		try {

			fout = new FileOutputStream(filePath);
			fout.write(buffer);
			fout.flush();

		} catch (Exception ex) {
			msg = ex.getMessage();
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return msg;
	}

	// 判断filepath是否是extention类型的
	public static boolean isWithExtention(String filePath, String extention) {
		// The path is lowercased, then the extension must end exactly at its last character, e.g.
		// "A.PNG" with ".png" gives index 1 and 1 + 4 = 5, the length, so true, while "a.png.bak"
		// gives 5 against 9, so false.
		boolean isTypeFile = false;
		if (filePath == null) {
			isTypeFile = false;
		} else {
			// 入参变为小写
			filePath = filePath.toLowerCase();

			int length = filePath.length();
			int index = filePath.lastIndexOf(extention);
			if (index < 0) {
				isTypeFile = false;
			} else {
				// 扩展名的最后一位刚好是整个文件名的最后一位
				isTypeFile = extention.length() + index == length;
			}
		}
		return isTypeFile;
	}

	/**
	 * 使用SHA1算法计算字符串摘要
	 */
	public static String sha1(String pass) {
		// Returns null if hashing fails, including when pass is null; bytes use the platform
		// default charset.
		String sha1 = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.reset();
			digest.update(pass.getBytes());
			byte[] hash = digest.digest();
			StringBuilder hexString = new StringBuilder();
			for (int i = 0; i < hash.length; i++) {
				// Adding 0x100 forces three hex digits so that substring(1) keeps a leading zero,
				// e.g. 0x0f becomes "10f" and then "0f".
				hexString.append(Integer.toString((hash[i] & 0xff) + 0x100, 16)
						.substring(1));
			}
			sha1 = hexString.toString();
		} catch (Exception e) {

		}
		return sha1;
	}

	/**
	 * Tries File.renameTo only and returns its result.
	 */
	public static boolean Rename(String oldPath, String newPath) {
		return Rename(oldPath, newPath, false);
	}

	private static boolean Rename(String oldPath, String newPath,
			boolean copyWhenFail) {
		boolean success = false;
		File f1 = new File(oldPath);
		File f2 = new File(newPath);
		success = f1.renameTo(f2);

		if (!success) {
			// With copyWhenFail set, a failed rename falls back to a copy and then removes the
			// source whatever the copy's outcome.
			if (copyWhenFail) {
				success = CopyFile(oldPath, newPath);
				deleteFile(oldPath);
			} else {
				success = false;
			}
		}

		return success;
	}

	/**
	 * 检查SD卡是否可写
	 */
	public static boolean isExternalStorageWritable() {
		boolean mExternalStorageWriteable = false;
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED counts as writable; a read-only mount and every other state give
		// false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}

		return mExternalStorageAvailable && mExternalStorageWriteable;
	}
}
