/*
 * Downloads an APK update into a given directory on a background thread and reports to a
 * DownloadAppListener. download() asks the server for the size, checks free external storage, and
 * builds a key from the app name plus that size. The key names both the saved file and the
 * preference entries that hold the bytes written so far and the finished file's MD5. If the
 * recorded size already covers the whole download, the saved file is handed on when its MD5
 * matches the stored one; otherwise the directory is wiped and the download restarts from zero.
 * The transfer itself goes to a DownloadThread, which is given this object, the file, the
 * listener, the starting offset and the total size.
 */
package com.lanriro.leshan.down;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.lanriro.leshan.R;
import com.lanriro.leshan.utils.PrefUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class FileDownloader {
    
    private static final String TAG = "FileDownloader";

    /**
     * Preference names stored under mAppKey: the running byte count and the finished file's MD5.
     */
    public static final String DOWN_APP_SIZE = "downAppSize";

    public static final String DOWN_APP_MD5 = "downAppMd5";
    
    public static final String USER_AGENT = "User-Agent";

    public static final String ACCEPT_LANGUAGE = "Accept-Language";

    public static final String REFERER = "Referer";

    public static final String CHARSET = "Charset";

    public static final String CONNECTION = "Connection";

    public static final String RANGE = "RANGE";

    public static final String REQUEST_METHOD = "GET";

    public static final int RESPONSE_SUCCESS = 200;

    /**
     * UpdateAppManager reuses these codes as Handler message what values, so the message codes
     * must stay distinct from each other; 200 and 206 are HTTP statuses instead.
     */
    public static final int DOWN_APP_START = 2;

    public static final int DOWN_APP_PAUSE = 3;

    public static final int DOWN_APP_FINISH = 4;

    public static final int DOWN_APP_ERROR = 5;

    public static final int DOWN_APP_FILE_NOT_EXISTS = 8;

    public static final int DOWN_APP_UPDATE_SIZE = 6;

    public static final int SD_CARD_CAN_NOT_USE = 7;
    
    public static final int SD_CARD_SIZE_NOT_ENOUGH = 10;
    
    public static final int FILE_ERROR = 11;
    
    public static final int UN_KNOW_ERROR = 12;     
    
    public static final int DOWN_APP_AGAIN_SUCCESS = 206;
    
    /**
     * Connect timeout in milliseconds (30 s), applied in download().
     */
    public static final int FILE_UPLOAD_REQUEST_TIMEOUT = 30000;

    private Context mContext;

    private String mDownloadUrl;

    /**
     * Set in download() to getFileName() plus the content length, so a 1048576-byte download gets
     * a key ending in 1048576.
     */
    private String mAppKey;

    private File mFileSaveDir;

    private File mSaveFile;

    /**
     * Bytes counted as written; restored from preferences in download() and persisted on each
     * append().
     */
    private int mDownloadSize = 0;

    /**
     * Content length reported by the server; 0 until download() gets a 200 reply.
     */
    private int mFileSize = 0;

    /**
     * Set only by exit() and read back through getExit().
     */
    private boolean mExit; // 停止下载

    private static final String APK = ".apk";

    private static final int HEX = 16;

    public FileDownloader(Context context, String downloadUrl, File fileSaveDir) {
        super();
        mContext = context;
        mDownloadUrl = downloadUrl;
        mFileSaveDir = fileSaveDir;
    }
    
    public void exit() {
        mExit = true;
    }

    public boolean getExit() {
        return mExit;
    }

    public int getFileSize() {
        return mFileSize;
    }

    /**
     * Adds size to the running count and writes the new total to preferences at once, so a later
     * run can resume from it; synchronized so concurrent callers do not lose increments. append(0)
     * is used to persist a count that was just reset to 0.
     */
    protected synchronized void append(int size) {
        mDownloadSize += size;
        PrefUtils.setIntPreferences(mContext, mAppKey, DOWN_APP_SIZE, mDownloadSize);
    }

    /**
     * Saves the finished file's MD5 under the same key; a later run hands the file on only while
     * its MD5 still matches.
     */
    protected void saveMd5(File file) throws FileNotFoundException {
        PrefUtils.setStringPreferences(mContext, mAppKey, DOWN_APP_MD5, getMd5(file));
    }

    /**
     * Clears both the field and the stored count; it runs before a verified file is reported as
     * finished.
     */
    public synchronized void resetDownLoadSize() {
        mDownloadSize = 0;
        PrefUtils.setIntPreferences(mContext, mAppKey, DOWN_APP_SIZE, mDownloadSize);
    }
    
    /**
     * Sets the field only; unlike append(), nothing is persisted.
     */
    public void initDownLoadSize(int size) {
        mDownloadSize = size;
    }
    /**
     * Despite the name, returns free bytes on external storage: 1000 free blocks of 4096 bytes
     * give 4,096,000. When storage is not mounted it returns 0, so any positive size fails the
     * space check in download().
     */
    private long getAvailableBlocks() {
        long blocks = 0;
        String sdcardPath = Environment.getExternalStorageState();
        // 仅在SD卡已挂载时计算可用空间，否则返回0
        if (Environment.MEDIA_MOUNTED.equals(sdcardPath)) {
            File filePath = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(filePath.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            blocks = availCount * blockSize;
        } else {
            blocks = 0;
        }
        return blocks;
    }

    
    /**
     * Base of the cache key: the app_name string plus "v0.1". Any ".apk" is removed so the
     * extension is not doubled when APK is appended.
     */
    private String getFileName() {
        String fileName = mContext.getString(R.string.app_name) + "v" + "0.1";
        fileName = fileName.replace(APK, "");
        return fileName;
    }
    
    /**
     * Runs the whole check on a new thread and returns at once, so every listener call below comes
     * from that thread, not from the caller's.
     */
    public void download(final DownloadAppListener listener) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                HttpURLConnection conn = null;
                try {

                    URL url = new URL(mDownloadUrl);
                    // Creates the save directory and any missing parents before a file is placed
                    // in it.
                    if (!mFileSaveDir.exists()) {
                        mFileSaveDir.mkdirs();
                    }
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(FILE_UPLOAD_REQUEST_TIMEOUT);
                    conn.setRequestMethod(REQUEST_METHOD);
                    conn.setRequestProperty(ACCEPT_LANGUAGE, "zh-CN");
                    conn.setRequestProperty(REFERER, mDownloadUrl);
                    conn.setRequestProperty(CHARSET, "UTF-8");
                    conn.setRequestProperty(CONNECTION, "Keep-Alive");
                    conn.connect();
                    // Only a 200 reply goes on; any other status, 206 included, is reported as
                    // DOWN_APP_ERROR.
                    if (conn.getResponseCode() == RESPONSE_SUCCESS) {
                        int size = mFileSize = conn.getContentLength(); // 真正的文件总大小
                        // getContentLength() returns -1 when the server sends no length, so an
                        // unknown or zero size is FILE_ERROR.
                        if (size <= 0) {  
                            listener.onDownError(FILE_ERROR);
                            return;
                        }
                        else if(getAvailableBlocks() < size) { 
                            // Free space is compared with the full size, not the remaining bytes,
                            // so a partly downloaded file still needs room for the whole.
                            listener.onDownError(SD_CARD_SIZE_NOT_ENOUGH);
                            return;
                        }
                       
                        
                        // 使用 filename+size 保证唯一性
                        String filename = getFileName();
                        // Because the key includes the server's length, a change in that length
                        // gives a new file and new stored progress.
                        mAppKey = filename + conn.getContentLength();
                        
                        // 获取上次已经下载的大小
                        mDownloadSize = PrefUtils.getIntPreferences(mContext, mAppKey, DOWN_APP_SIZE, 0);
                        // The file name is the key plus .apk, so each distinct size gets its own
                        // file in the same directory.
                        mSaveFile = new File(mFileSaveDir, mAppKey+APK);
                       // 缓存不存在，重新创建缓存
                        if (!mSaveFile.exists()) {
                            // A missing file makes any stored progress invalid: the count is
                            // zeroed and persisted via append(0) before an empty file is created.
                            mDownloadSize = 0;
                            append(0);
                            mSaveFile.createNewFile();
                        }
                      //如果文件大小相同 通过MD5判断，如果MD5不同，删除文件重下。
                        if (mFileSize <= mDownloadSize) {
                            
                            if (mSaveFile != null) {
                                // Recorded progress covers the whole file. getMd5() returns null
                                // on any read error and the stored value defaults to an empty
                                // string, so either missing value counts as a mismatch.
                                String fileMD5Value = getMd5(mSaveFile);

                                String fileEncodeValue = PrefUtils.getStringPreferences(mContext, mAppKey, DOWN_APP_MD5, "");
                                if (TextUtils.isEmpty(fileMD5Value) || TextUtils.isEmpty(fileEncodeValue) || !fileMD5Value.equals(fileEncodeValue)) {
                                    // 如果MD5Value不一致，删除文件，重新打开文件，下载
                                    if (mFileSaveDir != null && mFileSaveDir.exists()) {
                                        // Removes the whole save directory recursively, not just
                                        // this file, then recreates only its last path level with
                                        // mkdir() and restarts from byte 0.
                                        deleteFile(mFileSaveDir);
                                        mFileSaveDir.mkdir();
                                        mSaveFile = new File(mFileSaveDir, mAppKey + APK);
                                        mDownloadSize = 0;
                                        append(0);
                                        mSaveFile.createNewFile();
                                    }
                                } else {
                                    // 如果MD5校验相同，直接安装下载后APK
                                    resetDownLoadSize();
                                    // The MD5 matched: stored progress has been cleared, and the
                                    // existing file path is reported as finished with no new
                                    // transfer.
                                    listener.onDownFinish(mSaveFile.toString());
                                    return;
                                }
                            } else {
                                listener.onDownError(DOWN_APP_ERROR);
                                return;
                            }
                        }

                        // 创建字节流
                        RandomAccessFile randOut = new RandomAccessFile(mSaveFile, "rw");
                        // Sets the file to the full content length before the download thread
                        // starts; a file kept from an earlier run keeps the bytes it already
                        // holds.
                        if (mFileSize > 0)
                            randOut.setLength(size);
                        randOut.close();
                        
                        // The thread gets the stored offset and the total, e.g. 40000 of 100000
                        // bytes already counted; onDownStart is reported before it starts.
                        DownloadThread downloadThread = new DownloadThread(FileDownloader.this, url, mSaveFile, listener,
                                mDownloadSize, mFileSize);
                        listener.onDownStart(mFileSize);
                        downloadThread.start();
                    } else {
                        listener.onDownError(DOWN_APP_ERROR);
                    }
                } catch (Exception e) {
                    // Any exception in the steps above, including URL and I/O errors, becomes
                    // UN_KNOW_ERROR.
                    listener.onDownError(UN_KNOW_ERROR);
                } finally {
                    // The connection used for the size check is closed on every path, including
                    // after the download thread has been started.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }
    
    /**
     * 递归遍历文件辅助删除
     * 
     * @param file
     */
    private void deleteFile(File file) {
        if (file.isFile()) {
            deleteFileSafely(file);
        }
        else if (file.isDirectory()) {
            // listFiles() returns null when the directory cannot be read; such a directory, like
            // an empty one, is deleted directly. Otherwise children are removed depth first, then
            // the directory itself.
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                deleteFileSafely(file);
                return;
            }
            for (int i = 0; i < files.length; i++)
                deleteFile(files[i]);
            deleteFileSafely(file);
        }
    }

    /**
     * 安全删除文件夹和文件，用于删除时候使用
     * 
     * @param file 文件对象
     * @return 成功返回true
     * 
     */
    public static boolean deleteFileSafely(File file) {
        boolean deleted = false;

        if (null != file) {
            // Renames the file to a sibling named by the current millisecond time, then deletes
            // that sibling. If the rename fails, the delete targets a path that does not exist, so
            // it returns false and the file stays. A null file also returns false.
            String tmpPath = file.getParent() + File.separator + System.currentTimeMillis();
            File tmp = new File(tmpPath);
            file.renameTo(tmp);
            deleted = tmp.delete();
        }
        return deleted;
    }
    
    public static String getMd5(File file) throws FileNotFoundException {

        String value = null;

        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Maps the whole file read-only and digests it in one update. Any exception, including
            // a missing file, is caught and leaves the result null.
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            BigInteger bi = new BigInteger(1, md5.digest());
            // Signum 1 reads the digest as unsigned. toString(16) drops leading zeros, so a digest
            // whose first byte is 0x0f yields 31 hex digits, not 32; values compared in download()
            // all come from this method, so they stay consistent.
            value = bi.toString(HEX);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

}
