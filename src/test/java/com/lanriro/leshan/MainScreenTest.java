package com.lanriro.leshan;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lanriro.leshan.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void startsWithFourTabs() {
        Stand.init();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        assertEquals("登录", ((TextView) a.findViewById(R.id.btn_right)).getText().toString());
        a.findViewById(R.id.radio_service).performClick();
        assertEquals(a.getString(R.string.service), ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        c.destroy();
        Stand.login("1000000001", "123456");
        c = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("退出", ((TextView) c.get().findViewById(R.id.btn_right)).getText().toString());
        c.destroy();
    }
}
