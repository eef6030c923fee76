/*
 * Records what CountTask sends to a handler for a future target, a past target and an unset
 * target.
 */
package com.lanriro.leshan.utils;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountTaskTest {
    private final List<String> mSent = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Every Handler send method ends in sendMessageAtTime, so this override records each
        // message as what:arg1 without queueing it.
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            mSent.add(msg.what + ":" + msg.arg1);
            return true;
        }
    };

    @Test
    public void ticksSecondsLeftRoundedUpThenFinishes() {
        long now = System.currentTimeMillis();
        new CountTask(mHandler, now + 59500).run();
        new CountTask(mHandler, now + 500).run();
        new CountTask(mHandler, now - 1000).run();
        new CountTask(mHandler).run();
        CountTask task = new CountTask(mHandler);
        task.setTargetTime(now + 30500);
        task.run();
        // 59.5 s left rounds up to 60 and 0.5 s rounds up to 1, both with what 0. A past or unset
        // target sends what 1 with arg1 0.
        assertEquals(List.of("0:60", "0:1", "1:0", "1:0", "0:31"), mSent);
    }
}
