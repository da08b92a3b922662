/*
 * Holds a count pair and reports the numerator as a percentage of the denominator, floored to two
 * decimals.
 */
package app.stats;

import java.math.BigDecimal;

public final class RatioCounter {
    public boolean disabled;
    public long numerator;
    public long denominator;

    // Bits 1 and 2 of flags replace the matching argument with 0
    public RatioCounter(long numerator, long denominator, int flags) {
        long value = (flags & 1) != 0 ? 0L : numerator;
        long value2 = (flags & 2) != 0 ? 0L : denominator;
        this.numerator = value;
        this.denominator = value2;
        this.disabled = false;
    }

    public final double percent() {
        // A disabled counter reports 0.0 regardless of its counts.
        if (this.disabled) {
            return 0.0;
        }
        long numerator = this.numerator;
        long denominator = this.denominator;
        // Example: 1 of 3 gives 100.0 / 3.0 = 33.333…, floored to 33.33. A zero or negative
        // denominator returns 0.0 instead of dividing.
        return denominator <= 0 ? 0.0 : new BigDecimal(String.valueOf(((double) numerator) * 100.0d)).divide(new BigDecimal(String.valueOf(((double) denominator) * 1.0d)), 2, BigDecimal.ROUND_FLOOR).doubleValue();
    }
}
