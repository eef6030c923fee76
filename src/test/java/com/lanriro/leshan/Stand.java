package com.lanriro.leshan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanriro.leshan.ui.LoginActivity;
import com.lanriro.leshan.ui.MainActivity;
import com.lanriro.leshan.utils.G;
import com.lanriro.leshan.view.ClearEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import chargeserver.ChargeServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test helper: starts the server stand-in once, reads its "SMS" console, and waits for replies. */
public final class Stand {
    private static final StringBuffer CONSOLE = new StringBuffer();
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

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

    /**
     * Starts the stand-in once. AppCompat's TintResources load framework drawable classes through
     * the JVM's class loader: one ProgressBar on the application's resources caches them first.
     */
    public static void init() {
        new ProgressBar(RuntimeEnvironment.getApplication());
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

    /** Logs in through the Login screen against the stand-in, as a user does. */
    public static void login(String account, String password) {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        type(a, R.id.user_name, account);
        type(a, R.id.user_pwd, password);
        type(a, R.id.verification_code_input, code(a, account));
        a.findViewById(R.id.login_bt).performClick();
        if (!await(() -> G.getUserInfo(a) != null)) {
            throw new AssertionError("login failed for " + account);
        }
        c.destroy();
    }

    /** Taps the screen's get-code button and gives the code the stand-in then "sent". */
    public static String code(Activity a, String account) {
        String before = smsCode(account);
        a.findViewById(R.id.get_verification_code_btn).performClick();
        if (!await(() -> smsCode(account) != null && !smsCode(account).equals(before))) {
            throw new AssertionError("no verification code for " + account);
        }
        return smsCode(account);
    }

    /** Opens a screen that closeAll() closes again (the tab fragments are process-wide). */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        OPEN.add(0, Robolectric.buildActivity(screen, intent).setup());
        return screen.cast(OPEN.get(0).get());
    }

    public static void closeAll() {
        for (ActivityController<?> c : OPEN) {
            c.destroy();
        }
        OPEN.clear();
    }

    /** Closes the open screens, logs in (or out), then opens the main screen. */
    public static MainActivity mainScreen(boolean loggedIn) {
        closeAll();
        if (loggedIn) {
            login("1000000001", "123456");
        } else {
            G.clearUserInfo(RuntimeEnvironment.getApplication());
        }
        return open(MainActivity.class, null);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((ClearEditText) a.findViewById(id)).getInputEditText().setText(text);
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
