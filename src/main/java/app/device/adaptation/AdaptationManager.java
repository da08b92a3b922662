/*
 * Keeps one process-wide device adaptation state in a state flow and rebuilds it each time update
 * receives a new TWS state and an optional transport decision. update picks a device profile: a
 * matched strategy when Bluetooth is connected, otherwise a carry-over snapshot of the last
 * profile. It then derives a firmware version for Air1s-style profiles, settles the transport
 * override and its source, refreshes the colour from the shared render holder and hands the result
 * to publish. publish stores the state only when it differs and calls stateListener when the
 * profile or the transport changed. The query methods read the current flow value, so they reflect
 * the last published state.
 */
package app.device.adaptation;

import transport.DecisionSource;
import kotlin.Pair;
import android.graphics.Bitmap;


import com.galtavo.entity.devices.DevicesInfoBean;
import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.proider.ProviderApplicationInfo;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.ble.connect.DeviceHelper;
import device.color.DeviceColor;
import app.device.profile2.Air1Default;
import app.device.profile2.Air1sCapabilities;
import app.device.profile2.Air1sDeviceProfile;
import app.device3.Air1Profile;
import device.carryover.AirModel;
import device.carryover.CarryOverDevice;
import device.carryover.CarryOverState;

import kotlin.jvm.functions.Function3;
import kotlin.text.Regex;

import text.regex.StringUtils2;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class AdaptationManager {

    /**
     * Same object as stateFlow; the query methods and PagRenderState.refreshConfig read it under
     * this name.
     */
    public static final MutableStateFlow sharedStateFlow;

    /**
     * publish calls this with the new profile when the profile or the transport changes; null
     * means nobody is notified. It is volatile so a listener set on one thread is seen by the
     * thread that publishes.
     */
    public static volatile kotlin.jvm.functions.Function1 stateListener;

    public static volatile Function3 colorListener;
    /**
     * Holds an AdaptationState. It starts as an empty carry-over device with no transport, source,
     * firmware or TWS state and with the black theme.
     */
    public static final MutableStateFlow stateFlow;
    /**
     * The single render holder. activeHolder is the same instance, so colour and bitmap changes
     * made through either name are seen through both.
     */
    public static final PagRenderState defaultHolder;
    public static final PagRenderState activeHolder;

    static {
        // A cachedBitmapId of -1 together with the null cached bitmap makes the first loadBitmap
        // call load the wallpaper.
        PagRenderState holder = new PagRenderState();
        holder.colorScheme = DeviceHelper.createBlackTheme();
        holder.config = new CarryOverDevice(null);
        holder.cachedBitmapId = -1;
        defaultHolder = holder;
        activeHolder = defaultHolder;
        AdaptationState initial = new AdaptationState(
                new CarryOverDevice(null),
                null,
                null,
                0,
                null,
                DeviceHelper.createBlackTheme()
        );
        stateFlow = StateFlowKt.MutableStateFlow(initial);
        sharedStateFlow = stateFlow;
    }

    /**
     * Returns true when the device has a non-empty name and either a strategy matches the state
     * or, in a debug build, the name starts with "AW01". A null or empty name gives false without
     * consulting the strategies. E.g. name "AW01x" returns true at once in a debug build, but in a
     * release build only if a strategy matches.
     */
    public static boolean isSupported(TwsDeviceState state) {
        List common = AdaptationStrategies.strategies;
        DevicesInfoBean devicesInfoBean = state.getBtDevice();
        String name = devicesInfoBean != null ? devicesInfoBean.getName() : null;
        boolean byName = false;
        if (name != null && name.length() != 0) {
            if (!ProviderApplicationInfo.INSTANCE.isDebug() || !StringUtils2.startsWith(name, "AW01", false)) {
                List all = AdaptationStrategies.strategies;
                if (!(all instanceof Collection) || !all.isEmpty()) {
                    Iterator iterator = all.iterator();
                    // Stops at the first strategy whose matchesDevice accepts the state and falls
                    // through to return true; running out of strategies returns false.
                    do {
                        if (!iterator.hasNext()) {
                            return byName;
                        }
                    } while (!((AdaptationConfig) iterator.next()).matchesDevice(state));
                } else {
                    return byName;
                }
            }
            byName = true;
        }
        return byName;
    }

    /**
     * Mask 57 keeps config, firmware version, TWS state and colour scheme and sets transport and
     * source to null, so getEffectiveTransport then returns null. Nothing is published when both
     * were already null.
     */
    public static void refresh() {
        AdaptationState current = (AdaptationState) stateFlow.getValue();
        if (current.earphoneTransport != null || current.transportSource != null) {
            publish(current, AdaptationState.copy(current, null, null, null, 0, null, 57));
        }
    }

    /**
     * Returns null unless the stored source is one that uses the earphone transport. In that case
     * it returns the stored override, or the profile's default preference when update stored null
     * because the decision matched the default.
     */
    public static ConnectionType getEffectiveTransport() {
        AdaptationState holder = (AdaptationState) sharedStateFlow.getValue();
        ConnectionType result = null;
        if (holder.usesEarphoneTransport()) {
            ConnectionType et = holder.earphoneTransport;
            result = et == null ? holder.config.getDefaultPreference() : et;
        }
        return result;
    }

    public static String getCurrentName() {
        return ((AdaptationState) sharedStateFlow.getValue()).config.getModelName();
    }

    /**
     * Returns the current profile's image name for the stored TWS state, which is null before the
     * first update.
     */
    public static String getDisplayTitle() {
        AdaptationState current = (AdaptationState) stateFlow.getValue();
        return current.config.getImageName(current.twsState);
    }

    /**
     * Builds and publishes the state for newTwsState in four steps: profile, firmware version,
     * transport pair, then colour scheme. Each step reads the previously published state
     * (current), so all of them must run before publish replaces it.
     */
    public static void update(TwsDeviceState newTwsState, EarphoneTransportDecision decision) {
        MutableStateFlow flow = stateFlow;
        AdaptationState current = (AdaptationState) flow.getValue();

        AdaptationConfig config;
        // When connected, the first matching strategy wins. Otherwise the last profile is kept as
        // a carry-over, so that isAir1, isAir1S and the capability getters still answer for the
        // device that was connected.
        if (newTwsState.isBtConnected()) {
            config = AdaptationStrategies.resolve(newTwsState);
        } else {
            List defaultColors = CarryOverDevice.defaultSupportedColors;
            AdaptationConfig previous = current.config;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(previous, "previous");
            // An existing carry-over is reused as is, so repeated disconnected updates do not nest
            // snapshots.
            if (previous instanceof CarryOverDevice) {
                config = (CarryOverDevice) previous;
            } else {
                AirModel type;
                if (previous instanceof Air1Profile) {
                    type = AirModel.AIR1;
                } else if (previous instanceof Air1sDeviceProfile) {
                    type = AirModel.AIR1S;
                } else {
                    type = AirModel.NONE;
                }
                // Profiles other than Air1Profile and Air1sDeviceProfile record no model and
                // become an empty carry-over.
                if (type == AirModel.NONE) {
                    config = new CarryOverDevice(null);
                } else {
                    // Copies every capability of the previous profile. The image name is taken
                    // with a null TWS state because no device is connected.
                    config = new CarryOverDevice(new CarryOverState(
                            type,
                            previous.getSupportedColors(),
                            previous.getTitle(),
                            previous.getSupportedModes(),
                            previous.isWirelessCharging(),
                            previous.hasFirmwareUpdate(),
                            previous.isVisible(),
                            previous.supportsSpp(),
                            previous.hasBleControl(),
                            previous.isEnabledByDefault(),
                            previous.hasEqSupport(),
                            previous.hasAncCapability(),
                            previous.hasPhysicalButton(),
                            previous.hasLowLatency(),
                            previous.hasSpatialAudio(),
                            previous.hasGestureControl(),
                            previous.getImageName(null),
                            previous.getModelName()
                    ));
                }
            }
        }

        // The firmware version stays 0 for every profile that is not an Air1sDeviceProfile.
        int targetVersion = 0;
        if (config instanceof Air1sDeviceProfile) {
            boolean sameEarphone = isSameEarphone(current, newTwsState);
            // For the same earphone, a positive version already in the state is reused and the
            // cache is not queried.
            if (sameEarphone && current.firmwareVersionCode > 0) {
                targetVersion = current.firmwareVersionCode;
            } else {
                // Otherwise the version is read from the cache by the earphone's MAC. An
                // unresolvable MAC or a non-positive cached value leaves 0.
                String resolvedMac = resolveEarphoneMac(newTwsState);
                if (resolvedMac != null) {
                    Integer fwVersion = ServiceHub.getCacheInterface().getEarphoneFirmwareVersion(resolvedMac);
                    if (fwVersion.intValue() > 0) {
                        targetVersion = fwVersion;
                    } else {
                        targetVersion = 0;
                    }
                }
            }
        }

        // A version of 130 or more selects Air1sCapabilities. Anything lower, including the 0 of
        // an unknown version, selects Air1Default; e.g. a cached 129 gives Air1Default.
        if (config instanceof Air1sDeviceProfile) {
            Regex exactNamePattern = Air1sDeviceProfile.exactNamePattern;
            config = targetVersion >= 130
                    ? new Air1sCapabilities()
                    : new Air1Default();
        }

        // pair holds (override transport, decision source) and becomes the new state's transport
        // and source.
        Pair pair;
        if (decision != null) {
            DecisionSource scanPendingRetry = DecisionSource.SCAN_PENDING_RETRY;
            DecisionSource source = decision.source;
            // A scan-pending retry for the same earphone keeps the transport already in effect
            // instead of dropping it.
            if (source == scanPendingRetry && current.usesEarphoneTransport() && isSameEarphone(current, newTwsState)) {
                pair = new Pair(current.earphoneTransport, current.transportSource);
            } else {
                ConnectionType effectivePreference = null;
                // A retry never carries a preference. Other sources keep the decision's preference
                // only when it differs from the profile default, so a stored null means the
                // default applies.
                if (source != scanPendingRetry) {
                    ConnectionType defaultPref = config.getDefaultPreference();
                    ConnectionType pref = decision.effectivePreference;
                    if (pref != defaultPref) {
                        effectivePreference = pref;
                    }
                }
                pair = new Pair(effectivePreference, source);
            }
        } else if (!newTwsState.isBtConnected()) {
            pair = new Pair(current.earphoneTransport, current.transportSource);
        } else {
            pair = new Pair(null, null);
        }
        ConnectionType transport = (ConnectionType) pair.getFirst();
        DecisionSource source = (DecisionSource) pair.getSecond();

        String mac = newTwsState.getBtMac();
        String bleMac = newTwsState.getEarphoneBleMac();
        // The holder takes its colour from the cached device info when its MAC matches.
        // refreshConfig reads sharedStateFlow, which still holds the previous state at this point,
        // so the colour is matched against the previous profile's colours.
        defaultHolder.updateDeviceColor(mac, bleMac);
        PagRenderState holder = activeHolder;
        holder.refreshConfig();
        DeviceColor colorScheme = holder.colorScheme;

        AdaptationState newState = new AdaptationState(config, transport, source, targetVersion, newTwsState, colorScheme);
        publish(current, newState);
    }

    public static MutableStateFlow getStateFlow() {
        return sharedStateFlow;
    }

    /**
     * True for an Air1sDeviceProfile, or for a carry-over whose snapshot recorded AIR1S; an empty
     * carry-over counts as no model.
     */
    public static boolean isAir1S() {
        AdaptationConfig config = ((AdaptationState) sharedStateFlow.getValue()).config;
        boolean byAdaptation = config instanceof Air1sDeviceProfile;
        if (!byAdaptation) {
            if (config instanceof CarryOverDevice) {
                AirModel model = AirModel.NONE;
                CarryOverState carryOver = ((CarryOverDevice) config).carryOver;
                if (carryOver != null) {
                    AirModel lastKnown = carryOver.lastKnownDeviceType;
                    if (lastKnown != null) {
                        model = lastKnown;
                    }
                }
                byAdaptation = model == AirModel.AIR1S;
            } else {
                byAdaptation = false;
            }
        }
        return byAdaptation;
    }

    /**
     * Same test as isAir1S, but with Air1Profile and AIR1.
     */
    public static boolean isAir1() {
        AdaptationConfig config = ((AdaptationState) sharedStateFlow.getValue()).config;
        boolean byAdaptation = config instanceof Air1Profile;
        if (!byAdaptation) {
            if (config instanceof CarryOverDevice) {
                AirModel model = AirModel.NONE;
                CarryOverState carryOver = ((CarryOverDevice) config).carryOver;
                if (carryOver != null) {
                    AirModel lastKnown = carryOver.lastKnownDeviceType;
                    if (lastKnown != null) {
                        model = lastKnown;
                    }
                }
                byAdaptation = model == AirModel.AIR1;
            } else {
                byAdaptation = false;
            }
        }
        return byAdaptation;
    }

    /**
     * True only when both the stored and the new TWS state have a non-blank Bluetooth MAC and
     * StringUtils2.textEquals accepts the pair. A missing stored state gives false, so the first
     * update after start never counts as the same earphone.
     */
    public static boolean isSameEarphone(AdaptationState current, TwsDeviceState state) {
        String currentMac = null;
        TwsDeviceState older = current.twsState;
        String olderMac = null;
        if (older != null) {
            olderMac = older.getBtMac();
            if (olderMac != null && StringUtils2.isBlank(olderMac)) {
                olderMac = null;
            }
        }
        if (olderMac != null) {
            currentMac = state.getBtMac();
            if (StringUtils2.isBlank(currentMac)) {
                currentMac = null;
            }
            return currentMac != null && StringUtils2.textEquals(olderMac, currentMac);
        }
        return false;
    }

    /**
     * Returns without storing anything or notifying when next equals current.
     */
    public static void publish(AdaptationState current, AdaptationState next) {
        if (kotlin.jvm.internal.Intrinsics.areEqual(current, next)) {
            return;
        }

        stateFlow.setValue(next);
        // The profile is compared with equals and the transport by identity. A change only in
        // source, firmware, TWS state or colour updates the flow but does not call stateListener.
        boolean configChanged = !kotlin.jvm.internal.Intrinsics.areEqual(current.config, next.config);
        boolean transportChanged = current.earphoneTransport != next.earphoneTransport;
        if (configChanged || transportChanged) {
            AdaptationConfig config = next.config;
            kotlin.jvm.functions.Function1 listener = stateListener;
            if (listener != null) {
                listener.invoke(config);
            }
        }
    }

    /**
     * Prefers the state's non-blank earphone BLE MAC. Otherwise it looks up cached BLE data by the
     * non-blank Bluetooth MAC and uses the first element if that is non-blank. Returns null for a
     * null state or when neither route yields a MAC.
     */
    public static String resolveEarphoneMac(TwsDeviceState state) {
        String bleMac = null;
        if (state != null) {
            String earphoneBleMac = state.getEarphoneBleMac();
            if (earphoneBleMac != null) {
                String mac = StringUtils2.isBlank(earphoneBleMac) ? null : earphoneBleMac;
                if (mac != null) {
                    bleMac = mac;
                }
            }
        }
        if (bleMac != null) {
            return bleMac;
        }

        String btMac = null;
        if (state != null) {
            String state1BtMac = state.getBtMac();
            if (state1BtMac != null) {
                String mac = StringUtils2.isBlank(state1BtMac) ? null : state1BtMac;
                if (mac != null) {
                    btMac = mac;
                }
            }
        }

        if (btMac != null) {
            String ble = null;
            kotlin.Triple bleData = ServiceHub.getCacheInterface().getBleData(btMac);
            if (bleData != null) {
                String mac = (String) bleData.getFirst();
                if (mac != null && !StringUtils2.isBlank(mac)) {
                    ble = mac;
                }
            }
            bleMac = ble;
        }
        return bleMac;
    }

    /**
     * Only the drawable cache is dropped; the wallpaper bitmap cache stays. From now on
     * getDrawable2 uses this bitmap in place of the wallpaper, and loadPagFile puts it into each
     * loaded file.
     */
    public static void setCustomBitmap(Bitmap bmp) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bmp, "bmp");
        PagRenderState holder = defaultHolder;
        holder.customBitmap = bmp;
        holder.drawableCache = null;
    }

    public static void updateDeviceColor(String btMac, String bleMac) {
        defaultHolder.updateDeviceColor(btMac, bleMac);
        PagRenderState holder = activeHolder;
        holder.refreshConfig();
        DeviceColor colorScheme = holder.colorScheme;
        AdaptationState current = (AdaptationState) stateFlow.getValue();
        // Mask 31 keeps every field except the colour scheme, which comes from the holder after
        // the MAC check. If the colour did not change, publish sees equal states and does nothing.
        publish(current, AdaptationState.copy(current, null, null, null, 0, colorScheme, 31));
    }
}
