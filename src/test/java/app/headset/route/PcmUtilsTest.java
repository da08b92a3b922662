/*
 * Checks PcmUtils.scalePcm16 on whole, odd-length and no-op inputs, and normalizeDirection on
 * padded lower-case text.
 */
package app.headset.route;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The gain that the call translation downlink puts on 16-bit little-endian PCM. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PcmUtilsTest {
    @Test
    public void samplesAreScaledAndClampedToTheShortRange() {
        // 1000 * 2 = 2000 (0x07D0); 20000 * 2 clamps to 32767 (0x7FFF); -20000 * 2 clamps to -32768.
        byte[] in = {(byte) 0xE8, 0x03, 0x20, 0x4E, (byte) 0xE0, (byte) 0xB1};
        // Samples are read low byte first: E8 03 is 1000, 20 4E is 20000 and E0 B1 is -20000.
        byte[] out = PcmUtils.scalePcm16(in, 2f);
        // Results are written low byte first too, so 2000 becomes D0 07 and -32768 becomes 00 80.
        assertArrayEquals(new byte[]{(byte) 0xD0, 0x07, (byte) 0xFF, 0x7F, 0x00, (byte) 0x80}, out);
        // The caller's buffer is left as it was.
        assertEquals((byte) 0xE8, in[0]);
    }

    @Test
    public void unusableInputComesBackUnchanged() {
        // Three bytes cannot form whole 16-bit samples, so the same array instance comes back.
        byte[] odd = {1, 2, 3};
        assertSame(odd, PcmUtils.scalePcm16(odd, 2f));
        byte[] even = {1, 2};
        // Gains of 1, 0 and NaN also return the input array itself rather than a copy.
        assertSame(even, PcmUtils.scalePcm16(even, 1f));
        assertSame(even, PcmUtils.scalePcm16(even, 0f));
        assertSame(even, PcmUtils.scalePcm16(even, Float.NaN));
    }

    @Test
    public void directionsAreTrimmedAndUpperCased() {
        assertEquals("UPLINK", PcmUtils.normalizeDirection("  uplink "));
    }
}
