/*
 * Checks TimeUtils: the date range check and its toasts, plus helpers for past dates, days in a
 * month and the gap in days between two dates.
 */
package com.lanriro.leshan;

import static org.junit.Assert.*;

import android.content.Context;

import com.lanriro.leshan.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {
    @Test
    public void rangeCheck() {
        Context c = RuntimeEnvironment.getApplication();
        // A start after the end is refused with utils_start_after_end.
        assertFalse(TimeUtils.isRangeTimeVilid(c, "20250310", "20250309", 60));
        assertEquals(c.getString(R.string.utils_start_after_end), ShadowToast.getTextOfLatestToast());
        // January 1 to March 3, 2025 is 31 + 28 + 2 = 61 days, over 60, while March 2 gives
        // exactly 60 and passes.
        assertFalse(TimeUtils.isRangeTimeVilid(c, "20250101", "20250303", 60));
        assertEquals(c.getString(R.string.utils_range_too_long, 60), ShadowToast.getTextOfLatestToast());
        assertTrue(TimeUtils.isRangeTimeVilid(c, "20250101", "20250302", 60));
        assertTrue(TimeUtils.isRangeTimeVilid(c, "20250309", "20250309", 60));
        // Only the two refused ranges show toasts.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void dates() {
        Calendar d = Calendar.getInstance();
        d.add(Calendar.MONTH, -3);
        assertEquals(TimeUtils.getTime("yyyyMMdd", d.getTimeInMillis()), TimeUtils.getPastMonth(3));
        assertEquals(TimeUtils.getPastMonth(1), TimeUtils.getStartTime());
        assertEquals(29, TimeUtils.getMaxDate(2024, 1));
        assertEquals(28, TimeUtils.getMaxDate(2025, 1));
        // Months are zero-based: December 31 to January 1 is one day.
        assertEquals(1, TimeUtils.getDistanceDay(2024, 11, 31, 2025, 0, 1));
        // February 2024 has 29 days.
        assertEquals(29, TimeUtils.getDistanceDay(2024, 1, 1, 2024, 2, 1));
        // An end before the start gives a negative count.
        assertEquals(-5, TimeUtils.getDistanceDay(2025, 2, 10, 2025, 2, 5));
    }
}
