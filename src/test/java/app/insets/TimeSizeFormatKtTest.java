/*
 * Calls the top-level Kotlin formatters from Java as static methods of TimeSizeFormatKt.
 */
package app.insets;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The clock, money and size texts that the note, record and order screens show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeSizeFormatKtTest {
    @Test
    public void clocksShowHoursOnlyWhenThereAreAny() {
        assertEquals("00:00", TimeSizeFormatKt.formatSecondsClock(0));
        // 125 s is 2 min 5 s; 3725 s adds an hour, so the hour field appears.
        assertEquals("02:05", TimeSizeFormatKt.formatSecondsClock(125));
        assertEquals("01:02:05", TimeSizeFormatKt.formatSecondsClock(3725));
        assertEquals("01:02:05", TimeSizeFormatKt.formatMillisClock(3725000L));
        // 3725000 ms is 3725 s, and a negative time shows as zero.
        assertEquals("00:00", TimeSizeFormatKt.formatMillisClock(-1L));
    }

    @Test
    public void fenBecomesYuanAndBadInputGivesZero() {
        // 12345 fen is 123.45 yuan; text that is not a number, or empty text, gives 0.00.
        assertEquals("123.45", TimeSizeFormatKt.formatFenToYuan("12345"));
        assertEquals("0.00", TimeSizeFormatKt.formatFenToYuan("12a"));
        assertEquals("0.00", TimeSizeFormatKt.formatFenToYuan(""));
    }

    @Test
    public void sizesGiveWholeUnitsFromKilobytes() {
        assertEquals("512KB", TimeSizeFormatKt.formatByteSize(512));
        // Input is in kilobytes: 1536 KB is 1.5 MB and shows as 1MB with the fraction dropped, and
        // 1048576 KB is 1024 times 1024.
        assertEquals("1MB", TimeSizeFormatKt.formatByteSize(1536));
        assertEquals("1GB", TimeSizeFormatKt.formatByteSize(1048576));
    }
}
