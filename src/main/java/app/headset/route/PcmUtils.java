package app.headset.route;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.Locale;

import text.regex.StringUtils2;

/**
 * Static utility helpers for 16-bit PCM audio.
 */
public abstract class PcmUtils
{
    public static final TestSignalType defaultMode = TestSignalType.SILENCE;

    /**
     * Volatile so writes on one thread are seen by readers on others; read-modify-write updates
     * are not atomic.
     */
    public static volatile float speedFactor = 2.2f;

    public static volatile float pitchFactor = 2.3760002f;

    public static volatile float volumeScale = 0.75f;

    public static volatile TestSignalType currentMode = defaultMode;

    /** Gains the call-translation TTS lanes apply to downlink and uplink PCM (1 = as received). */
    public static volatile float dlGain = 1f;

    public static volatile float ulGain = 1f;

    public static byte[] scalePcm16(byte[] data, float factor) {
        // Returns the input array itself, not a copy, for empty or odd-length data, NaN or
        // non-positive factors, and factor 1.
        if (( data.length == 0) || Float.isNaN(factor)
                || (factor <= 0f) || (factor == 1f) || (data.length % 2 != 0))
        {
            return data;
        }

        // Scaling works on a copy, so the caller's array is never modified.
        byte[] out = Arrays.copyOf(data, data.length);

        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(out, "copyOf(...)");

        // Use ByteOrder.LITTLE_ENDIAN explicitly to preserve correct PCM16 sample reading
        ShortBuffer buf = ByteBuffer.wrap(out)
                .order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer();

        // The limit is the sample count, half the byte count.
        int samples = buf.limit();
        for (int i = 0; i < samples; ++i) {
            short value = buf.get(i);
            // Multiply by scale factor and gracefully clamp at short range boundaries
            int scaled = kotlin.ranges.RangesKt.coerceIn((int) (value * factor), -32768, 32767);
            buf.put(i, (short) scaled);
        }

        return out;
    }

    public static String normalizeDirection(String dir) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dir, "direction");

        String trimmed = StringUtils2.trim(dir).toString();

        // Use the standard en-US locale equivalent for toUpperCase()
        Locale locale = Locale.US;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "US");

        // A fixed locale gives the same upper-case result whatever the device locale is set to.
        String upperCase = trimmed.toUpperCase(locale);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");

        return upperCase;
    }
}
