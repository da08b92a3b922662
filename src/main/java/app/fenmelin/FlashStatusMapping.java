/*
 * Lookup table used to switch on FlashStatus by position: the first three positions map to case
 * numbers 1, 2 and 3, and any further positions stay 0.
 */
package app.fenmelin;

public abstract class FlashStatusMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[FlashStatus.values().length];
        try {
            FlashStatus flashStatus = FlashStatus.FLASH_STATUS_IDLE;
            // Each entry is guarded on its own, so a NoSuchFieldError skips only that entry.
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            FlashStatus flashStatus = FlashStatus.FLASH_STATUS_IDLE;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            FlashStatus flashStatus = FlashStatus.FLASH_STATUS_IDLE;
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
