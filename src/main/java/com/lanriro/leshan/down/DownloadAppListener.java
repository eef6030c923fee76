// The download callbacks; they arrive on the download threads.
package com.lanriro.leshan.down;

public interface DownloadAppListener {

    void onDownError(int error);

    void onDownFinish(String file);

    void onDownPause(int fileSize);

    /**
     * size is the percent done, 0 to 100.
     */
    void onDownloadSize(int size);

    void onDownStart(int fileSize);
}
