package com.yixia.videoeditor.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A reward's remaining time is told in its largest whole unit, and as ended once none is left. */
public class TimeUtilsTest {

    @Test
    public void remainingTimeTakesTheLargestUnitAndEndsAtZero() {
        TimeUtils.RemainingTime hours = TimeUtils.getRemainingTime(2 * 3600 + 59);
        assertEquals(1, hours.state);
        assertEquals("2", hours.amount);
        assertEquals(4, TimeUtils.getRemainingTime(0).state);
    }
}
