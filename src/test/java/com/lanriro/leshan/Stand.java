package com.lanriro.leshan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import chargeserver.ChargeServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test helper: starts the server stand-in once, reads its "SMS" console, and waits for replies. */
public final class Stand {
    private static final StringBuffer CONSOLE = new StringBuffer();

    static {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                CONSOLE.append((char) b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                CONSOLE.append(new String(b, off, len, java.nio.charset.StandardCharsets.UTF_8));
            }
        }, true));
        try {
            ChargeServer.start(Integer.getInteger("stub.port", 18090));
        } catch (BindException e) {
            // already running in this JVM
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private Stand() {
    }

    public static void init() {
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /** The last verification code that the stand-in "sent" for the account. */
    public static String smsCode(String account) {
        Matcher m = Pattern.compile("for account " + account + ": verification code (\\d+)").matcher(CONSOLE);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }
}
