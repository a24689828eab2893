/*
 * Maps web URLs to local cache paths and checks whether a cached copy exists. The cache lives on
 * external storage when mounted and in the app's internal files directory otherwise. A URL is
 * hashed to an MD5 name under a two-character subdirectory of cache/. checkWebFileCache packs the
 * relative path, full path, URL and existence flags into a FilePathInfor, the plain result carrier
 * the download tool fills in and passes to its listener. The path helpers create directories on
 * request but not files.
 */
package com.test.conf.tool;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/***
 * 文件下载路径工具类
 * 
 * @see FileUtility
 * 
 */
public abstract class FilePathUtility {

    private static final String TAG = "FilePathUtility";

    private static final boolean SET_SDCARD_EXITS = false;
    /**
     * Number of leading digest characters used as the subfolder name, which spreads cached files
     * over several folders.
     */
    private static final int SUB_DIRECTORY_MAX_CAL_NBR = 2;
    private static boolean SDCARD_EXITS = false;

    // 判断存储卡SD卡是否存在 并赋值给Private属性SDCARD_EXITS
    @SuppressWarnings("static-access")
    private static boolean IsSDCardExists(Context con) {
        // SET_SDCARD_EXITS is a false constant, so the state is queried from Environment on every
        // call. Only MEDIA_MOUNTED counts, so a read-only card falls back to internal storage.
        if (SET_SDCARD_EXITS) {
            return SDCARD_EXITS;
        } else {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                SDCARD_EXITS = true;// SD卡挂载
            } else {
                SDCARD_EXITS = false;// SD卡未挂载
            }
            return SDCARD_EXITS;
        }
    }

    /***
     * 获取项目文件缓存根目录
     * 
     * @param con
     * @return
     */
    public static String GetProjectDirectory(Context con) {
        String dirTemp = null;

        // Both roots end in a slash, so callers append a relative path directly. The root can
        // change between calls as storage is mounted or removed, which moves the cache.
        if (IsSDCardExists(con)) {
            dirTemp = GetDirectory_SDCard(con);
        } else {
            dirTemp = GetDirectory_Mobile(con);
        }

        return dirTemp;
    }

    // 获取项目文件缓存的根目录 并以sd卡为依托
    private static String GetDirectory_SDCard(Context con) {
        String dirTemp;

        File path = Environment.getExternalStorageDirectory();
        String sdcardPath = path.getAbsolutePath();
        dirTemp = sdcardPath + "/conf/";

        return dirTemp;
    }

    // 获取项目文件缓存的根目录 并以手机内存为依托
    private static String GetDirectory_Mobile(Context con) {
        return con.getFilesDir() + "/";
    }

    /***
     * 得到完整的文件路径;
     * 
     * @param con
     * @param filePath
     *            相对路径
     * @param createDir
     *            根目录不存在时 是否新建文件夹
     * @return 根目录路径+相对路径得到完整路径
     */
    public static String GetProjectFilePath(Context con, String filePath, boolean createDir) {
        String dirTemp = GetProjectDirectory(con);
        // Only the root is created, so a relative path with subfolders needs those folders to
        // exist already.
        if (createDir) {
            File fileDir = new File(dirTemp);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
        }
        return dirTemp + filePath;
    }

    /**
     * Copies the temp file to the cache path for url, creating its folder, and deletes the temp
     * only after a successful copy. It returns false and keeps the temp when the temp is missing
     * or the copy fails.
     */
    public static boolean moveFileFromTempToCache(Context context, String tempWholePath, String url) {
        boolean ret = false;
        File fileTemp = new File(tempWholePath);
        if (fileTemp.exists()) {
            Log.d(TAG, "moveFileFromTempToCache: tempPath " + tempWholePath + " exist");
            String relatePath = GetWebRelativePath(url);
            String localCachePath = FilePathUtility.GetWebWholeFilePath(context, relatePath, true);
            Log.d(TAG, "moveFileFromTempToCache: localCachePath is " + localCachePath);

            ret = FileUtility.CopyFile(tempWholePath, localCachePath);
            if (ret) {
                fileTemp.delete();
                Log.d(TAG, "moveFileFromTempToCache: cache succeed");
                return ret;
            }
        }

        Log.d(TAG, "moveFileFromTempToCache: " + tempWholePath + " not exist");
        return ret;
    }

    /**
     * 获取网络资源完整路径.
     * 
     * @param con
     * @param relativePath
     *            本地存储cache数据的相对路径
     * @param createDir
     *            是否创建网络资源对应的目录
     * @return
     */
    public static String GetWebWholeFilePath(Context con, String relativePath, boolean createDir) {
        String dirTemp = GetProjectDirectory(con);
        dirTemp += relativePath;
        // Creates the parent folder of the target, not the target itself, so the path is ready for
        // writing a file.
        if (createDir) {
            File fileDir = new File(dirTemp);
            File parantDir = fileDir.getParentFile();
            if (!parantDir.exists()) {
                parantDir.mkdirs();
            }
        }
        return dirTemp;
    }

    // 文件缓存目录
    public static String GetWebProjectDirectory(Context con) {
        // Unlike GetProjectDirectory, this result has no trailing slash.
        String dirTemp = GetProjectDirectory(con);
        return dirTemp + "cache";
    }

    public static String GetWebRelativePath(String webFileUrl) {
        // The cached name depends only on the URL text, so URLs differing only in query strings
        // get different files. With a digest starting 3f, the result is cache/3f/<digest>.jpg, and
        // the .jpg ending is used for every file type.
        String md5 = FileUtility.GetMD5FromString(webFileUrl);
        // 网络文件存储在 cache文件夹中 并建立二级子目录 存储每个
        String addPath = md5.substring(0, SUB_DIRECTORY_MAX_CAL_NBR);
        String relativePath = "cache/" + addPath + "/" + md5 + ".jpg";
        return relativePath;
    }

    /**
     * 检查网络文件地址的本地存储情况 包括绝对路径和相对路径, 以及本地是否存在
     * 
     * @param con
     * @param webFileUrl
     * @param checkFileExists
     * @param alsoCheckAssets
     * @return
     */
    public static FilePathInfor checkWebFileCache(Context con, String webFileUrl, boolean checkFileExists,
            boolean alsoCheckAssets) {
        String relativePath = GetWebRelativePath(webFileUrl);
        // Passing true creates the cache subfolder as a side effect, even for a pure lookup.
        String fileWholePath = GetWebWholeFilePath(con, relativePath, true);

        FilePathInfor fpi = new FilePathInfor();
        fpi.setFilePath(relativePath, fileWholePath);

        boolean isFileExists = false;
        // When checkFileExists is false, the file is reported missing without looking, which lets
        // callers force a download.
        if (checkFileExists) {
            isFileExists = FileUtility.IsFileExists(fileWholePath);
        }
        fpi.setFileExists(isFileExists);

        // Assets are looked up by the same relative path, and only when the file was not found on
        // disk.
        if (!isFileExists && alsoCheckAssets) {
            fpi.setAssetExists(FileUtility.isAssertFileExists(relativePath));
        }
        fpi.setFileWebUrl(webFileUrl);

        return fpi;
    }

    /**
     * Result holder passed from checkWebFileCache to FileDownloadTool and its listener. The
     * setters are plain, so any holder can change the flags, as the download thread does after a
     * rename.
     */
    public static class FilePathInfor {

        /**
         * Defaults to true. The download path leaves it untouched.
         */
        private boolean sucessWhenLoad = true;// 是否加载成功

        public boolean getSucessWhenLoad() {
            return sucessWhenLoad;
        }

        public void setSucessWhenLoad(boolean sucessWhenLoad) {
            this.sucessWhenLoad = sucessWhenLoad;
        }

        // 本地文件存在 或 资源存在
        private boolean fileExists = false;
        private boolean assetExists = false;

        private String fileRelativePath;
        private String fileWholePath;
        private String fileWebUrl;

        /**
         * Slot where a caller can keep loaded content alongside the path; it stays null until set.
         */
        private Object data = null;// 在此缓存一次の数据 如果需要的话。。。

        public String getFileWholePath() {
            return fileWholePath;
        }

        public String getFileRelativePath() {
            return fileRelativePath;
        }

        public void setFilePath(String relativePath, String fileWholePath) {
            this.fileRelativePath = relativePath;
            this.fileWholePath = fileWholePath;
        }

        /**
         * True when either the disk file or the asset exists. assetExists is filled in only when
         * the file check failed.
         */
        public boolean isFileOrAssetExits() {
            return fileExists || assetExists;
        }

        public boolean isFileExists() {
            return fileExists;
        }

        public void setFileExists(boolean fileExists) {
            this.fileExists = fileExists;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public String getFileWebUrl() {
            return fileWebUrl;
        }

        public void setFileWebUrl(String fileWebUrl) {
            this.fileWebUrl = fileWebUrl;
        }

        public boolean isAssetExists() {
            return assetExists;
        }

        public void setAssetExists(boolean assetExists) {
            this.assetExists = assetExists;
        }

    }
}
