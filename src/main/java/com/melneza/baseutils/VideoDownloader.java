/*
 * Starts FileDownloader tasks into MediaPlayerHelper.getDownloadDir() and reports them to one
 * listener held by a lazily created singleton. downloadVideo appends ".mp4" to the given name,
 * while downloadFile uses the name as given; both refuse an empty url with a toast. Every task
 * shares taskListener, so concurrent downloads report to the same listener and cannot be told
 * apart.
 */
package com.melneza.baseutils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * 描述:视频下载
 */

public class VideoDownloader {

    private static VideoDownloader instance;
    /**
     * This is a single slot: setDownloadListener replaces it, and a null value stops all reports.
     */
    private DownloadListener2 listener;

    public static VideoDownloader getInstance() {
        return null==instance?instance = new VideoDownloader():instance;
    }

    public void downloadVideo(Context context, String url, String fileName) {
        File file = MediaPlayerHelper.getDownloadDir();
        // The target is the download dir plus the name plus ".mp4". Below, setPath with false
        // treats this path as the file itself rather than a directory, and
        // setCallbackProgressTimes(40) limits progress reports to about 40 per task.
        File outFile = new File(file, fileName + ".mp4");
        if (StringUtils.isEmpty(url)) {
            Toast.makeText(context, "数据错误不能进行下载", Toast.LENGTH_SHORT).show();
            return;
        }

        // taskListener forwards progress, completion and failure from this task to listener.
        FileDownloader.getImpl().create(url).
                setPath(outFile.getAbsolutePath(), false).setCallbackProgressTimes(40)
                .setListener(taskListener).start();
    }

    /**
     * 下载文件
     * @param context
     * @param url
     * @param fileName
     */
    public void downloadFile(Context context, String url, String fileName) {
        File file = MediaPlayerHelper.getDownloadDir();
        File outFile = new File(file, fileName);
        if (StringUtils.isEmpty(url)) {
            Toast.makeText(context, "数据错误不能进行下载", Toast.LENGTH_SHORT).show();
            return;
        }

        // This is the same setup as downloadVideo but without the ".mp4" suffix, so fileName must
        // carry its own extension.
        FileDownloader.getImpl().create(url).
                setPath(outFile.getAbsolutePath(), false).setCallbackProgressTimes(40)
                .setListener(taskListener).start();
    }

    public String getDownloadedFilePath(Context context, String fileName) {
        try {
            if (context == null || TextUtils.isEmpty(fileName)) {
                return null;
            }
            //判断内存卡是否正常可用
            if (context.getApplicationContext().getExternalCacheDir() == null) {
                return null;
            } else {
                String cacheDir = MediaPlayerHelper.getDownloadDir().getAbsolutePath();
                File renameFile = new File(cacheDir, fileName);
                if (renameFile.exists()) {
                    return renameFile.getAbsolutePath();
                }
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    private FileDownloadListener taskListener = new FileDownloadListener() {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Only progress wraps the listener call in a try. Exceptions from onError or
            // onComplete are not caught here.
            try {
                if (listener != null) {
                    listener.onProgress(soFarBytes, totalBytes);
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            LogUtils.logDebug(e.getMessage());
            if (listener != null) {
                listener.onError(e);
            }
        }

        // Pausing sends the listener nothing, and the same holds for pending and warn events.
        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Completion carries no path or task, so the listener must know which file finished,
            // for example by calling getDownloadedFilePath.
            if (listener != null) {
                listener.onComplete();
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }
    };

    public void setDownloadListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public interface DownloadListener2 {
        void onProgress(int progress, int total);
        void onComplete();
        void onError(Throwable e);
    }
}
