/*
 * Runs the app's self-update download and acts on its results through a single shared instance.
 * download() builds a FileDownloader for a folder on external storage and registers this object as
 * its listener. Those callbacks come from the downloader's background threads and are turned into
 * Handler messages, so toasts, notifications and the install run on the Handler's thread. A
 * finished file is installed only if its package name and signatures match the running app; errors
 * show a toast, stop the downloader and clear the progress notification.
 */
package com.lanriro.leshan.down;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.lanriro.leshan.R;
import com.lanriro.leshan.utils.NotifyManager;
import com.lanriro.leshan.utils.Utility;

import java.io.File;
import java.util.Arrays;

public class UpdateAppManager implements DownloadAppListener {
    
    private static final int INIT_PROGRESS = 0;

    private static UpdateAppManager sInstance;

    /**
     * Replaced on each download() call; stopDownApp() and the finish message act on the latest
     * one.
     */
    private FileDownloader mDownloader;

    private Context mContext;

    /**
     * Set when a download starts and cleared on finish, pause, error or missing storage; written
     * from downloader threads as well as from the Handler.
     */
    private boolean mIsDowning = false;
    
    private UpdateAppManager(Context context) {
        mContext = context;
    }

    /**
     * Later calls return the first instance and ignore their context argument, so the first
     * context is kept.
     */
    public static UpdateAppManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpdateAppManager(context);
        }
        return sInstance;
    }

    public void download(String downUrl) {
        // The target folder is external storage plus /le/app; FileDownloader creates it if it is
        // missing.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            mIsDowning = true;
            String path = Environment.getExternalStorageDirectory() + "/le/app";
            File savDir = new File(path);
            mDownloader = new FileDownloader(mContext, downUrl, savDir);
            mDownloader.download(this);
        } else {
            // Pending messages are cleared before the error is posted; in the other order the
            // error message would be removed too.
            stopDownApp();
            mIsDowning = false;
            mHandler.sendEmptyMessage(FileDownloader.SD_CARD_CAN_NOT_USE);
        }
    }
    
    private void initProgress(int fileSize) {
    }

    public boolean isIsDowning() {
        return mIsDowning;
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * this manager. what uses FileDownloader's codes, and arg1 or obj carries the size or the file
     * path.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FileDownloader.DOWN_APP_FINISH:
                    mIsDowning = false;
                    // Clears the stored byte count for the finished file before installing it.
                    mDownloader.resetDownLoadSize();
                    installApp(msg.obj.toString());
                    break;
                case FileDownloader.DOWN_APP_START:
                    mIsDowning = true;
                    initProgress(msg.arg1);
                    break;
                case FileDownloader.DOWN_APP_FILE_NOT_EXISTS:
                    showDownAppErrorInfo(R.string.update_down_file_not_exit);
                    break;
                case FileDownloader.DOWN_APP_ERROR:
                    showDownAppErrorInfo(R.string.update_down_error_content);
                    break;
                case FileDownloader.SD_CARD_CAN_NOT_USE:
                    showDownAppErrorInfo(R.string.update_down_bad_sdCard_content);
                    break;
                case FileDownloader.SD_CARD_SIZE_NOT_ENOUGH:
                    showDownAppErrorInfo(R.string.update_down_sdCard_bad);
                    break;
                case FileDownloader.DOWN_APP_UPDATE_SIZE:
                    NotifyManager.getInstance(mContext).notifyProgress(msg.arg1);
                    break;
                case FileDownloader.FILE_ERROR:
                    showDownAppErrorInfo(R.string.update_down_file_bad);
                    break;
                // UN_KNOW_ERROR shows the same text as a missing file.
                case FileDownloader.UN_KNOW_ERROR:
                    showDownAppErrorInfo(R.string.update_down_file_not_exit);
                    break;
                default:
                    break;
            }

        }
    };
    
    /**
     * Every error path comes here: it stops the downloader, drops pending messages, resets and
     * cancels the progress notification, and clears the flag.
     */
    private void showDownAppErrorInfo(int info) {
        Utility.showToast(mContext, mContext.getString(info));
        stopDownApp();
        NotifyManager.getInstance(mContext).notifyProgress(0);
        NotifyManager.getInstance(mContext).cancel();
        mIsDowning = false;
    }

    private void stopDownApp() {
        if (mDownloader != null) {
            mDownloader.exit();
        }
        if (mHandler != null) {
            // Passing null drops every pending message and runnable for this Handler, queued
            // progress updates included.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void installApp(String file) {
        File apkFile = new File(file);
        // A missing file does nothing: no toast and no install.
        if (apkFile.exists()) {
            if (!isSignedAsInstalledApp(apkFile)) {
                showDownAppErrorInfo(R.string.update_down_file_bad);
                return;
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
            mContext.startActivity(i);
        }
    }

    private boolean isSignedAsInstalledApp(File apkFile) {
        try {
            PackageManager pm = mContext.getPackageManager();
            String packageName = mContext.getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            // Rejects an archive that cannot be parsed, has no signatures, or declares another
            // package name; any exception also returns false.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !packageName.equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same count and the same signatures in the same order, so a
            // two-signature APK against a one-signature install fails.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onDownError(int error) {
        // Forwards each known code as a message with the same what value; any other code is
        // dropped.
        switch (error) {
            case FileDownloader.DOWN_APP_FILE_NOT_EXISTS:
                mHandler.sendEmptyMessage(FileDownloader.DOWN_APP_FILE_NOT_EXISTS);
                break;
            case FileDownloader.DOWN_APP_ERROR:
                mHandler.sendEmptyMessage(FileDownloader.DOWN_APP_ERROR);
                break;
            case FileDownloader.SD_CARD_CAN_NOT_USE:
                mHandler.sendEmptyMessage(FileDownloader.SD_CARD_CAN_NOT_USE);
                break;
            case FileDownloader.SD_CARD_SIZE_NOT_ENOUGH:
                mHandler.sendEmptyMessage(FileDownloader.SD_CARD_SIZE_NOT_ENOUGH);
                break;
            case FileDownloader.FILE_ERROR:
                mHandler.sendEmptyMessage(FileDownloader.FILE_ERROR);
                break;
            case FileDownloader.UN_KNOW_ERROR:
                mHandler.sendEmptyMessage(FileDownloader.UN_KNOW_ERROR);
                break;
            default:
                break;
        }
        
    }
    
    @Override
    public void onDownFinish(String file) {
        // The flag is cleared here on the calling thread; the path travels in msg.obj to
        // installApp().
        mIsDowning = false;
        Message message = new Message();
        message.what = FileDownloader.DOWN_APP_FINISH;
        message.obj = file;
        mHandler.sendMessage(message);
    }

    @Override
    public void onDownPause(int fileSize) {
        // The DOWN_APP_PAUSE message posted here has no case in mHandler and falls to default.
        mIsDowning = false;
        mHandler.sendEmptyMessage(FileDownloader.DOWN_APP_PAUSE);
    }

    @Override
    public void onDownloadSize(int size) {
        // The size goes in arg1 and is passed on to the progress notification.
        Message message = new Message();
        message.what = FileDownloader.DOWN_APP_UPDATE_SIZE;
        message.arg1 = size;
        mHandler.sendMessage(message);
    }

    @Override
    public void onDownStart(int fileSize) {
        // arg1 carries the total size, which FileDownloader takes from the content length.
        mIsDowning = true;
        Message message = new Message();
        message.arg1 = fileSize;
        message.what = FileDownloader.DOWN_APP_START;
        mHandler.sendMessage(message);
    }

}
