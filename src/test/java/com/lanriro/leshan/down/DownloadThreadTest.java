/*
 * Tests the app's download code against release.apk served by the local server. The first test
 * runs one DownloadThread over a half-filled file and checks that only the rest is written. The
 * second runs FileDownloader three times in one directory and checks when the finished file is
 * reused and when it is fetched again.
 */
package com.lanriro.leshan.down;

import static org.junit.Assert.*;

import android.os.Environment;

import com.lanriro.leshan.Stand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {
    @Test
    public void resumesFromSavedSizeAndWritesOnlyTheRest() throws Exception {
        Stand.init();
        byte[] release = Files.readAllBytes(Paths.get("stubs/server/release.apk"));
        // The first half counts as already saved.
        int saved = release.length / 2;
        File file = File.createTempFile("part", ".apk");
        RandomAccessFile f = new RandomAccessFile(file, "rw");
        // The file has its full length from the start, with 'X' bytes as the saved part, so a
        // write at the wrong offset would show.
        f.setLength(release.length);
        byte[] head = new byte[saved];
        Arrays.fill(head, (byte) 'X');
        f.write(head);
        f.close();
        List<String> events = new ArrayList<>();
        DownloadAppListener l = new DownloadAppListener() {
            public void onDownError(int error) { events.add("error"); }
            public void onDownFinish(String path) { events.add(path); }
            public void onDownPause(int size) { events.add("pause"); }
            public void onDownloadSize(int percent) { events.add("" + percent); }
            public void onDownStart(int size) { }
        };
        URL url = new URL("http://127.0.0.1:" + Integer.getInteger("stub.port", 18090) + "/fir/download/release.apk");
        FileDownloader d = new FileDownloader(RuntimeEnvironment.getApplication(), url.toString(), file.getParentFile());
        // FileDownloader must know the bytes already saved.
        d.initDownLoadSize(saved);
        // run() is called directly, so it finishes on the test thread.
        new DownloadThread(d, url, file, l, saved, release.length).run();

        byte[] got = Files.readAllBytes(file.toPath());
        assertEquals(release.length, got.length);
        // Intact 'X' bytes prove that the thread wrote only from offset saved onward.
        assertArrayEquals(head, Arrays.copyOf(got, saved));
        assertArrayEquals(Arrays.copyOfRange(release, saved, release.length), Arrays.copyOfRange(got, saved, got.length));
        // Exactly one progress event, 100, and the finish with the path, with no error or pause.
        assertEquals(Arrays.asList("100", file.getPath()), events);
    }

    /** A finished file is handed on again while its MD5 is the one saved at its end; else it is fetched anew. */
    @Test
    public void finishedFileIsReusedOnlyWhileUnchanged() throws Exception {
        Stand.init();
        // Gives Robolectric's external storage a mounted state and StatFs figures for this run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
        byte[] release = Files.readAllBytes(Paths.get("stubs/server/release.apk"));
        File dir = Files.createTempDirectory("app").toFile();
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        DownloadAppListener l = new DownloadAppListener() {
            public void onDownError(int error) { events.add("error"); }
            public void onDownFinish(String path) { events.add(path); }
            public void onDownPause(int size) { events.add("pause"); }
            public void onDownloadSize(int percent) { }
            public void onDownStart(int size) { events.add("start"); }
        };
        String url = "http://127.0.0.1:" + Integer.getInteger("stub.port", 18090) + "/fir/download/release.apk";
        String apk = null;
        for (int run = 0; run < 3; run++) {
            events.clear();
            new FileDownloader(RuntimeEnvironment.getApplication(), url, dir).download(l);
            // Waits until the last event is something other than "start", meaning a finish, error
            // or pause.
            assertTrue(Stand.await(() -> events.size() > 0 && !"start".equals(events.get(events.size() - 1))));
            apk = events.get(events.size() - 1);
            // Runs 0 and 1 download, so "start" comes before the path, while run 2 only hands on
            // the file it has.
            assertEquals(run == 2 ? Arrays.asList(apk) : Arrays.asList("start", apk), events);
            assertArrayEquals(release, Files.readAllBytes(Paths.get(apk)));
            if (run == 0) {
                // Zeros of the same length change the file's MD5, so run 1 fetches it again and
                // run 2 finds it unchanged.
                Files.write(Paths.get(apk), new byte[release.length]);
            }
        }
    }
}
