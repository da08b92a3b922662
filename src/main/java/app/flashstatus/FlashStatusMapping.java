/*
 * Builds a static int table once, when the class is loaded, that switch statements over
 * FlashStatus index by constant. Each entry is filled in its own try block, so a NoSuchFieldError
 * on one constant leaves that slot at 0 and lets the remaining slots fill.
 */
package app.flashstatus;

import app.fenmelin.FlashStatus;

public abstract class FlashStatusMapping {

    // Maps FlashStatus ordinals to the case numbers used by switches over it
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The table has one slot per FlashStatus constant; a slot that is never set stays 0, which
        // matches no case number.
        int[] mapping = new int[FlashStatus.values().length];
        try {
            FlashStatus status = FlashStatus.FLASH_STATUS_IDLE;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            FlashStatus status = FlashStatus.FLASH_STATUS_IDLE;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            FlashStatus status = FlashStatus.FLASH_STATUS_IDLE;
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        // The table is published only after every slot has been attempted.
        $EnumSwitchMapping$0 = mapping;
    }

    public FlashStatusMapping() {
    }
}
