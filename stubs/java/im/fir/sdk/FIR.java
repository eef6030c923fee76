// Stand-in for the fir.im update SDK: GETs the latest-version JSON from the "fir.update.url" setting.
package im.fir.sdk;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class FIR {

    private static final String DEFAULT_URL = "http://127.0.0.1:18090/fir/latest";

    public static void checkForUpdateInFIR(final String token, final VersionCheckCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = get(token);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static String get(String token) throws IOException {
        // The address comes from the fir.update.url system property and defaults to a loopback
        // port, whereas the SDK queries the fir.im API.
        String address = System.getProperty("fir.update.url", DEFAULT_URL);
        address += (address.indexOf('?') < 0 ? "?" : "&") + "api_token=" + URLEncoder.encode(token, "UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
