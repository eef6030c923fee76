package com.lanriro.leshan.down;

import static org.junit.Assert.*;

import com.lanriro.leshan.Stand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {
    @Test
    public void resumesFromSavedSizeAndWritesOnlyTheRest() throws Exception {
        Stand.init();
        byte[] release = Files.readAllBytes(Paths.get("stubs/server/release.apk"));
        int saved = release.length / 2;
        File file = File.createTempFile("part", ".apk");
        RandomAccessFile f = new RandomAccessFile(file, "rw");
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
        d.initDownLoadSize(saved);
        new DownloadThread(d, url, file, l, saved, release.length).run();

        byte[] got = Files.readAllBytes(file.toPath());
        assertEquals(release.length, got.length);
        assertArrayEquals(head, Arrays.copyOf(got, saved));
        assertArrayEquals(Arrays.copyOfRange(release, saved, release.length), Arrays.copyOfRange(got, saved, got.length));
        assertEquals(Arrays.asList("100", file.getPath()), events);
    }
}
