/*
 * Downloads a web file into a local cache on a background thread and reports the result back
 * through FileDownloadListener on the thread whose Looper the tool's Handler was built on.
 * startDownload sorts each request. Non-web strings come back at once as local paths, and cached
 * files may also come back at once. Otherwise a FileDownloadThread is started and null is
 * returned. The worker hands finish and progress to the tool's SimpleInterface bridges, which post
 * Messages to downloadHandler, and the handler then calls the listener. The tool holds at most one
 * worker, and while mDownloadingUrl is set the handler drops finish messages for other URLs.
 */
package com.test.conf.tool;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.test.conf.App;
import com.test.conf.interfaces.DataInterface;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.thread.StopableThread;
import com.test.conf.tool.FilePathUtility.FilePathInfor;

import java.net.HttpURLConnection;
import java.util.Date;

public class FileDownloadTool {

    private FileDownloadListener mFileDownloadListener = null;
    private String mDownloadingUrl = null;
    FileDownloadThread mDownloadThread = null;
    /**
     * When true, startDownload checks the cache on the caller's thread and can return a hit
     * directly. When false, even a cached file is reported only through onDownloadFinish, after
     * the worker checks it.
     */
    private boolean mCheckFileOnCurrentThread = true;

    /**
     * All three callbacks run on downloadHandler's thread. onDownloadCancel runs directly in
     * whatever thread calls stopDownload.
     */
    public static interface FileDownloadListener {
        public void onDownloadFinish(FilePathInfor fpi);

        public void onDownloadProgress(int totalLength, int currentLength);

        public void onDownloadCancel(String url);
    }

    public FileDownloadTool() {

    }

    public FileDownloadTool(FileDownloadListener fileDownloadListener) {
        mFileDownloadListener = fileDownloadListener;
    }

    public void setOnFileDownloadListener(FileDownloadListener fileDownloadListener) {
        mFileDownloadListener = fileDownloadListener;
    }

    public void stopDownload() {
        stopDownload(true);
    }

    /**
     * The URL is saved and cleared first, then the worker is stopped, which detaches its listeners
     * and drops its connection. The cancel callback fires only when requested and a URL was in
     * progress, and it receives that URL.
     */
    public void stopDownload(boolean callCancelListener) {
        String oldDownloadingUrl = mDownloadingUrl;
        mDownloadingUrl = null;
        if (mDownloadThread != null) {
            mDownloadThread.stopThread();
            mDownloadThread = null;
        }

        if (callCancelListener && oldDownloadingUrl != null && mFileDownloadListener != null) {
            mFileDownloadListener.onDownloadCancel(oldDownloadingUrl);
        }
    }

    public void setEnableCheckFileOnCurrentThread(boolean enabled) {
        mCheckFileOnCurrentThread = enabled;
    }

    /**
     * Returns a FilePathInfor when the answer is known at once, and null when there is no result
     * or one will arrive through onDownloadFinish. The literal string "null" is treated like a
     * null URL.
     */
    public FilePathInfor startDownload(String fileWebUrl) {
        LogTool.d(this, "Request to download:" + fileWebUrl);

        if (fileWebUrl == null || fileWebUrl.equals("null")) {
            stopDownload(false);
            LogTool.d(this, "startDownload: null url");
            return null;
        }

        // A repeat request for the URL already downloading on a live thread returns null and
        // leaves that download to report.
        if (mDownloadingUrl != null && mDownloadingUrl.equals(fileWebUrl) && mDownloadThread != null
                && mDownloadThread.isAlive()) {
            LogTool.d("WebImageView:in downloading");
            return null;
        }

        boolean isWebFile = false;
        Uri uri = Uri.parse(fileWebUrl);
        String scheme = uri.getScheme();
        // Only http, https and ftp count as web files. A string with no scheme, such as a bare
        // file path, is taken as local.
        if (scheme != null && (scheme.equals("http") || scheme.equals("https") || scheme.equals("ftp"))) {
            isWebFile = true;
        }

        // A local path drops any running download silently and is returned as both relative and
        // whole path, with fileExists read from disk.
        if (isWebFile == false) {
            stopDownload(false);
            FilePathInfor result = new FilePathInfor();
            result.setFilePath(fileWebUrl, fileWebUrl);
            result.setFileExists(FileUtility.IsFileExists(fileWebUrl));
            result.setFileWebUrl(fileWebUrl);
            return result;
        }

        if (mCheckFileOnCurrentThread) {
            FilePathInfor fpi = FilePathUtility.checkWebFileCache(App.CONTEXT, fileWebUrl, mUseCache,
                    mAlsoCheckAsserts);
            // A hit is returned only when caching is enabled. Otherwise the file is downloaded
            // again even if present.
            if (mUseCache && fpi.isFileOrAssetExits()) {
                return fpi;
            }
        }

        startDownloadFileThread(fileWebUrl);

        return null;
    }

    /**
     * Stops any earlier worker without a cancel callback, then records the URL before starting, so
     * the handler's stale check compares finish messages against it.
     */
    private void startDownloadFileThread(String fileWebUrl) {
        stopDownload(false);
        LogTool.d("FileDownloadTool", "启动新线程下载:" + fileWebUrl);
        mDownloadingUrl = fileWebUrl;
        mDownloadThread = new FileDownloadThread(mUseCache, mAlsoCheckAsserts, fileWebUrl, mFinishListener,
                mProgressListener);
        mDownloadThread.setName("DownloadFile-" + fileWebUrl + ":" + new Date().toString());
        mDownloadThread.startThread();
    }

    /**
     * Runs one download and reaches the tool only through the two listeners it was given.
     * stopThread nulls them, so later calls from a stopped worker post nothing.
     */
    private static class FileDownloadThread extends StopableThread {

        private String mUrl;
        /**
         * volatile because stopThread writes these from the tool's thread while the worker reads
         * them.
         */
        private volatile SimpleInterface<FilePathInfor> mFinishListener;
        private volatile SimpleInterface<UrlTool.ProgressData> mProgressListener;
        private boolean mUseCache;
        private boolean mAlsoCheckAsserts;

        public FileDownloadThread(boolean useCache, boolean checkAsserts, String url,
                SimpleInterface<FilePathInfor> finishListener, SimpleInterface<UrlTool.ProgressData> progressListener) {
            mUseCache = useCache;
            mAlsoCheckAsserts = checkAsserts;
            mUrl = url;
            mFinishListener = finishListener;
            mProgressListener = progressListener;
        }

        @Override
        public void runNew() throws InterruptedException {
            downloadFile();
        }

        // 此方法用来下载文件 并保存在本地缓存内
        private void downloadFile() {
            FilePathInfor fpi = FilePathUtility.checkWebFileCache(App.CONTEXT, mUrl, mUseCache, mAlsoCheckAsserts);
            String fileLocalPath = fpi.getFileWholePath();

            LogTool.d(this, "File local path:" + fileLocalPath);
            // A cache hit is reported without downloading. If the finish listener returns false,
            // the download runs anyway. The tool's listener returns true and a cleared listener
            // counts as true, so with this tool a hit ends here.
            if (mUseCache && fpi.isFileOrAssetExits()) {
                boolean stillThere = sendMessageFinish(fpi);
                if (stillThere) { return; }
            }

            String oldStorePath = fpi.getFileWholePath();
            // The download goes to a side file first, e.g. a.jpg becomes a.jpg.123.temp when the
            // clock reads 123 ms, so a partial transfer never sits at the cache path.
            String newStorePath = (oldStorePath + "." + System.currentTimeMillis() + ".temp");

            boolean getResult = false;
            // Passes progress through mProgressInterface, the thread's mGoOn flag as the
            // keep-going check, and a hook that records the connection for stopThread.
            getResult = UrlTool.getBytesToFile(mUrl, null, newStorePath, "GET", mProgressInterface, mGoOnInterface,
                    mHttpConnectInterface);

            // Only a complete download replaces the cache file, by rename. On download or rename
            // failure, a finish is still sent with fileExists false, so the listener hears
            // failures too.
            if (getResult) {
                boolean rename = FileUtility.Rename(newStorePath, oldStorePath);// 重命名
                if (rename) {
                    fpi.setFileExists(true);
                    sendMessageFinish(fpi);
                } else {
                    fpi.setFileExists(false);
                    sendMessageFinish(fpi);
                }
            } else {
                fpi.setFileExists(false);
                sendMessageFinish(fpi);
            }
        }

        /**
         * Returns the listener's answer, or true once stopThread has cleared the listener.
         */
        protected boolean sendMessageFinish(FilePathInfor fpi) {
            SimpleInterface<FilePathInfor> finishListener = mFinishListener;
            if (finishListener != null) {
                return finishListener.CallFunction(fpi);
            } else {
                return true;
            }
        }

        DataInterface<Boolean> mGoOnInterface = new DataInterface<Boolean>() {
            @Override
            public Boolean CallFunction() {
                return mGoOn;
            }
        };

        // Reads the listener on each block, so no progress passes once stopThread has cleared it.
        SimpleInterface<UrlTool.ProgressData> mProgressInterface = new SimpleInterface<UrlTool.ProgressData>() {
            @Override
            public boolean CallFunction(UrlTool.ProgressData obj) {
                SimpleInterface<UrlTool.ProgressData> progressListener = mProgressListener;
                return progressListener != null && progressListener.CallFunction(obj);
            }
        };

        /**
         * Written by the worker through mHttpConnectInterface and read by stopThread to disconnect
         * a transfer in progress.
         */
        HttpURLConnection mHttpConnection = null;
        SimpleInterface<HttpURLConnection> mHttpConnectInterface = new SimpleInterface<HttpURLConnection>() {
            @Override
            public boolean CallFunction(HttpURLConnection obj) {
                mHttpConnection = obj;
                return false;
            }
        };

        /**
         * Listeners are cleared before the disconnect, so a failed transfer that the disconnect
         * causes reaches no one. Disconnect errors are only logged.
         */
        @Override
        public void stopThread() {
            mFinishListener = null;
            mProgressListener = null;
            try {
                if (mHttpConnection != null) {
                    mHttpConnection.disconnect();
                    mHttpConnection = null;
                }
            } catch (Exception e) {
                LogTool.e(this, e.getMessage());
            }

            super.stopThread();
        }
    }

    protected static final int HANDLER_WHAT_FINISH = 0, HANDLER_WHAT_PROGRESS = 1;
    /**
     * Handler() binds to the Looper of the thread constructing the tool. The tool must therefore
     * be created on a thread with a Looper, and every listener call happens there.
     */
    protected Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_WHAT_FINISH) {
                // A finish queued before another URL was requested belongs to the replaced
                // download: it is dropped, and neither clears the new URL nor reaches the listener.
                if (mDownloadingUrl != null && msg.obj instanceof FilePathInfor
                        && !mDownloadingUrl.equals(((FilePathInfor) msg.obj).getFileWebUrl())) {
                    return;
                }
                // Clearing the URL marks nothing as in progress, so a later request for the same
                // URL starts a new download.
                mDownloadingUrl = null;
                if (msg.obj instanceof FilePathInfor) {
                    FilePathInfor fpi = (FilePathInfor) msg.obj;
                    if (mFileDownloadListener != null) {
                        mFileDownloadListener.onDownloadFinish(fpi);
                    }
                }
            } else if (msg.what == HANDLER_WHAT_PROGRESS && msg.obj instanceof UrlTool.ProgressData) {
                UrlTool.ProgressData progress = (UrlTool.ProgressData) msg.obj;
                if (mFileDownloadListener != null) {
                    mFileDownloadListener.onDownloadProgress(progress.totalLength, progress.currentLength);
                }
            }
        }
    };

    /**
     * Bridge from the worker thread: posts a Message to downloadHandler and returns true.
     */
    SimpleInterface<FilePathInfor> mFinishListener = new SimpleInterface<FilePathInfor>() {
        @Override
        public boolean CallFunction(FilePathInfor obj) {
            return sendMessageFinish(obj);
        }
    };

    SimpleInterface<UrlTool.ProgressData> mProgressListener = new SimpleInterface<UrlTool.ProgressData>() {
        @Override
        public boolean CallFunction(UrlTool.ProgressData obj) {
            // 回调函数，当数据下载时 会一直调用此回调函数
            return sendMessageProgress(obj);
        }
    };

    /**
     * Read when a download starts. The worker gets its own copy, so changing this does not affect
     * a running download.
     */
    private boolean mUseCache = true;

    public void setUseCache(boolean useCache) {
        mUseCache = useCache;
    }

    /**
     * There is no setter, so the cache check always considers assets.
     */
    private boolean mAlsoCheckAsserts = true; // 默认检查

    /**
     * Builds a new Message per call and hands the FilePathInfor to the handler as is. It always
     * reports true to the worker.
     */
    protected boolean sendMessageFinish(FilePathInfor fpi) {

        Message msg = new Message();
        msg.what = HANDLER_WHAT_FINISH;
        msg.obj = fpi;
        downloadHandler.sendMessage(msg);

        return true;
    }

    protected boolean sendMessageProgress(UrlTool.ProgressData obj) {

        Message msg = new Message();
        msg.what = HANDLER_WHAT_PROGRESS;
        msg.obj = obj;
        downloadHandler.sendMessage(msg);

        return true;
    }

}
