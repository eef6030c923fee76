// The transfer thread: resumes the APK at the saved offset with a range request.
package com.lanriro.leshan.down;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Writes the response body into the save file from the given offset, reports progress and errors
 * through the listener, adds each chunk to the downloader's shared count, and stops early once the
 * downloader's exit flag is set.
 */
public class DownloadThread extends Thread {

    private static final int BUFFER_SIZE = 8 * 1024;

    private FileDownloader mDownloader;
    private URL mUrl;
    private File mSaveFile;
    private DownloadAppListener mListener;
    /**
     * Bytes already present in the file; the range request starts from here, and the value grows
     * as each chunk is written.
     */
    private int mDownloaded;
    /**
     * Full file size and the divisor of the percentage, so it must be above zero.
     */
    private int mSize;

    public DownloadThread(FileDownloader downloader, URL url, File saveFile, DownloadAppListener listener,
                          int downloaded, int size) {
        mDownloader = downloader;
        mUrl = url;
        mSaveFile = saveFile;
        mListener = listener;
        mDownloaded = downloaded;
        mSize = size;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        RandomAccessFile out = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) mUrl.openConnection();
            conn.setConnectTimeout(FileDownloader.FILE_UPLOAD_REQUEST_TIMEOUT);
            conn.setReadTimeout(FileDownloader.FILE_UPLOAD_REQUEST_TIMEOUT);
            conn.setRequestMethod(FileDownloader.REQUEST_METHOD);
            conn.setRequestProperty(FileDownloader.REFERER, mUrl.toString());
            // An open range "bytes=N-" asks for everything from offset N onward; with N of 0 it
            // asks for the whole file.
            conn.setRequestProperty(FileDownloader.RANGE, "bytes=" + mDownloaded + "-");
            int code = conn.getResponseCode();
            // Only the two codes FileDownloader names are accepted; any other code ends the thread
            // with an error callback before the file is opened.
            if (code != FileDownloader.DOWN_APP_AGAIN_SUCCESS && code != FileDownloader.RESPONSE_SUCCESS) {
                mListener.onDownError(FileDownloader.DOWN_APP_ERROR);
                return;
            }
            // A full-body reply to a resumed request must be written from offset 0, or the file
            // would get bytes that are already there a second time.
            if (code == FileDownloader.RESPONSE_SUCCESS && mDownloaded > 0) {
                // The server ignored the range and sends the whole file again.
                mDownloader.resetDownLoadSize();
                mDownloaded = 0;
            }
            // Mode "rw" creates the file if it is missing and does not truncate it, so seeking
            // keeps the earlier bytes in place.
            out = new RandomAccessFile(mSaveFile, "rw");
            out.seek(mDownloaded);
            in = conn.getInputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int percent = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                // The exit flag is checked before each write, so a pause drops only the chunk just
                // read; onDownPause receives a byte offset, not a percent.
                if (mDownloader.getExit()) {
                    mListener.onDownPause(mDownloaded);
                    return;
                }
                out.write(buffer, 0, len);
                mDownloaded += len;
                mDownloader.append(len);
                // Long arithmetic keeps the product from overflowing int for files above about 21
                // million bytes; 5,000,000 of 20,000,000 gives 25.
                int now = (int) (mDownloaded * 100L / mSize);
                // Reports only when the whole percent changes, so the listener gets at most about
                // 101 calls.
                if (now != percent) {
                    percent = now;
                    mListener.onDownloadSize(percent);
                }
            }
            // A stream that ends short of the full size counts as an error; the MD5 is saved
            // before onDownFinish fires.
            if (mDownloaded >= mSize) {
                mDownloader.saveMd5(mSaveFile);
                mListener.onDownFinish(mSaveFile.getPath());
            } else {
                mListener.onDownError(FileDownloader.DOWN_APP_ERROR);
            }
        } catch (Exception e) {
            // Any exception, timeouts included, is reported as the same error code.
            mListener.onDownError(FileDownloader.DOWN_APP_ERROR);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
