/*
 * Fills a table once, when the class loads, that maps mode ordinals to case numbers 1 and 2; every
 * other ordinal stays 0.
 */
package app.earphone.download;

import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileChannelMode;

// Switch indices for EarphoneRecordFileChannelMode.
public abstract class ChannelModeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[EarphoneRecordFileChannelMode.values().length];
        // A constant missing at run time throws NoSuchFieldError, which is swallowed and leaves
        // its slot at 0.
        try {
            iArr[EarphoneRecordFileChannelMode.HYBRID_BLE_CONTROL_SPP_CHUNK.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[EarphoneRecordFileChannelMode.ALL_SPP.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
