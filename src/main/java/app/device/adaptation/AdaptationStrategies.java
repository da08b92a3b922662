/*
 * Holds the ordered list of profiles tried for a connected device and picks the first whose
 * matchesDevice accepts the state.
 */
package app.device.adaptation;

import com.galtavo.entity.devices.TwsDeviceState;

import app.device3.Air1Profile;
import app.device.profile2.Air1Default;
import device.carryover.CarryOverDevice;
import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;

public abstract class AdaptationStrategies {

    public static final List strategies = CollectionsKt.listOf(new AdaptationConfig[]{
            new Air1Default(),
            new Air1Profile(),
    });

    /**
     * Order matters: Air1Default is tried before Air1Profile. With no match, including an empty
     * list, a new empty carry-over device is returned rather than null.
     */
    public static AdaptationConfig resolve(TwsDeviceState twsState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(twsState, "twsState");
        Iterator iterator = strategies.iterator();
        Object candidate = null;
        do {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }
            candidate = iterator.next();
        } while (!((AdaptationConfig) candidate).matchesDevice(twsState));

        AdaptationConfig matched = (AdaptationConfig) candidate;
        return matched == null ? new CarryOverDevice(null) : matched;
    }
}
