/*
 * Turns Bluetooth link events into link decisions and hook calls. onEvent branches on the event
 * type: radio-off and reset events go to resetPolicy, and refresh events are forwarded directly.
 * Device arrivals connect a device, while removals or an empty classic list build a
 * TwsLinkPolicyContext through buildContext$default and pass it to LinkRules.decide, then to
 * applyDecision. State lives in two MAC/time pairs used for 500 ms repeat suppression and in
 * hooks.classicGuard.firstSeenMs, which each device arrival sets to 0. A transient empty-list
 * decision schedules a debounce whose expiry event comes back here as a refresh.
 */
package app.tws2;

import android.text.TextUtils;

import app.tws.DisconnectGuard;
import app.tws.TeardownScope;
import collections.CollectionUtils2;
import com.galtavo.entity.devices.DevicesInfoBean;
import com.galtavo.entity.devices.TwsDeviceState;
import decision.LinkRules;
import java.util.Iterator;
import java.util.List;
import text.regex.StringUtils2;
import util.NamedValue;

public final class TwsLinkPolicy {
    public final LinkPolicyHooks hooks;
    /**
     * MAC and time last accepted for DeviceSeenEvent. This pair is kept apart from the one
     * isDuplicateMac uses, so the two windows never suppress each other.
     */
    public String lastEventMac;
    public long lastEventTimeMs;
    /**
     * Pair read and written only by isDuplicateMac.
     */
    public String lastDebouncedMac;
    public long lastDebouncedTimeMs;

    public TwsLinkPolicy(LinkPolicyHooks hooks) {
        this.hooks = hooks;
    }

    // Mask bits pick defaults: 2 reads the Bluetooth state, 4 the elapsed time, 8 drops the override.
    public static TwsLinkPolicyContext buildContext$default(TwsLinkPolicy twsLinkPolicy, LinkCause linkCause, long elapsedMs, Boolean bleTransportUp, int mask) {
        boolean bluetoothEnabled = (mask & 2) != 0 ? ((Boolean) twsLinkPolicy.hooks.isBluetoothEnabled.invoke()).booleanValue() : false;
        long elapsed = (mask & 4) != 0 ? DisconnectGuard.elapsedSinceFirstSeen(twsLinkPolicy.hooks.classicGuard) : elapsedMs;
        Boolean override = (mask & 8) != 0 ? null : bleTransportUp;
        LinkPolicyHooks policyHooks = twsLinkPolicy.hooks;
        // getTwsState must return non-null here, because the context constructor rejects a null
        // state.
        return new TwsLinkPolicyContext(linkCause, bluetoothEnabled, elapsed, policyHooks.classicDebounceMs, (TwsDeviceState) policyHooks.getTwsState.invoke(), override);
    }

    public final void resetPolicy() {
        LinkCause linkCause = LinkCause.RADIO_OFF;
        // Both radio-off and reset events land here with cause RADIO_OFF and bluetoothEnabled
        // false, whatever the radio actually reports.
        LinkDecision decision = LinkRules.decide(buildContext$default(this, linkCause, 0L, null, 12));
        LinkPolicyHooks policyHooks = this.hooks;
        policyHooks.cancelPendingDebounce.invoke();
        policyHooks.applyDecision.invoke(decision, linkCause);
    }

    public final void onEvent(DownloadAudioSuspend event) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "event");
        if (kotlin.jvm.internal.Intrinsics.areEqual(event, BluetoothOffEvent.INSTANCE)) {
            resetPolicy();
            return;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(event, BluetoothResetEvent.INSTANCE)) {
            resetPolicy();
            return;
        }
        boolean isRefresh = event instanceof ExPageData;
        LinkPolicyHooks policyHooks = this.hooks;
        if (isRefresh) {
            policyHooks.refresh.invoke(((ExPageData) event).reason);
            return;
        }
        if (event instanceof ClassicDeviceRemovedEvent) {
            String mac = ((ClassicDeviceRemovedEvent) event).device.getMac();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mac, "getMac(...)");
            // A repeat of the same MAC within 500 ms is dropped before any decision is made.
            if (isDuplicateMac(mac)) {
                return;
            }
            LinkCause linkCause = LinkCause.CLASSIC_ACL_LOST;
            LinkDecision decision = LinkRules.decide(buildContext$default(this, linkCause, 0L, null, 14));
            policyHooks.applyDecision.invoke(decision, linkCause);
            // After the CLASSIC_ACL_LOST decision is applied, a refresh with reason disDevices
            // follows.
            policyHooks.refresh.invoke("disDevices");
            return;
        }
        if (event instanceof ColorTemplateTag2) {
            DevicesInfoBean device = ((ColorTemplateTag2) event).device;
            String mac = device.getMac();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mac, "getMac(...)");
            if (isDuplicateMac(mac)) {
                return;
            }
            String deviceMac = device.getMac();
            TwsDeviceState state = (TwsDeviceState) policyHooks.getTwsState.invoke();
            // The earphone and case checks run independently, so a MAC matching both slots
            // disconnects both.
            if (TextUtils.equals(state.getEarphoneBleMac(), deviceMac)) {
                kotlin.jvm.internal.Intrinsics.checkNotNull(deviceMac);
                policyHooks.disconnectEarphoneBle.invoke(deviceMac);
            }
            if (TextUtils.equals(state.getCaseBleMac(), deviceMac)) {
                kotlin.jvm.internal.Intrinsics.checkNotNull(deviceMac);
                policyHooks.disconnectCaseBle.invoke(deviceMac);
                return;
            }
            return;
        }
        String expiredPrefix = "classic_empty_debounce_expired_";
        if (event instanceof DeviceSeenEvent) {
            DevicesInfoBean device = ((DeviceSeenEvent) event).device;
            String mac = device.getMac();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mac, "getMac(...)");
            // Blank MACs skip the 500 ms check entirely and always reach connectDevice, without
            // updating the recorded pair.
            if (!StringUtils2.isBlank(mac)) {
                long now = System.currentTimeMillis();
                if (kotlin.jvm.internal.Intrinsics.areEqual(mac, this.lastEventMac) && now - this.lastEventTimeMs < 500) {
                    return;
                }
                this.lastEventMac = mac;
                this.lastEventTimeMs = now;
            }
            policyHooks.cancelPendingDebounce.invoke();
            // Zeroing firstSeenMs clears the timestamp that elapsedSinceFirstSeen reads for later
            // empty-list decisions.
            policyHooks.classicGuard.firstSeenMs = 0L;
            policyHooks.connectDevice.invoke(device);
            return;
        }
        if (event instanceof ActivationStyle) {
            ActivationStyle classicList = (ActivationStyle) event;
            List<DevicesInfoBean> list = classicList.devices;
            if (!list.isEmpty()) {
                Iterator<DevicesInfoBean> it = list.iterator();
                Object candidate;
                // Takes the first device reporting isAudioOut. If none does, it falls back to the
                // list's first element, which exists because the list is non-empty here.
                while (true) {
                    if (!it.hasNext()) {
                        candidate = null;
                        break;
                    } else {
                        candidate = it.next();
                        if (((DevicesInfoBean) candidate).isAudioOut()) {
                            break;
                        }
                    }
                }
                DevicesInfoBean audioDevice = (DevicesInfoBean) candidate;
                if (audioDevice == null) {
                    audioDevice = (DevicesInfoBean) CollectionUtils2.first(list);
                }
                policyHooks.cancelPendingDebounce.invoke();
                policyHooks.classicGuard.firstSeenMs = 0L;
                policyHooks.connectDevice.invoke(audioDevice);
                return;
            }
            TwsDeviceState state = (TwsDeviceState) policyHooks.getTwsState.invoke();
            long elapsedMs = DisconnectGuard.elapsedSinceFirstSeen(policyHooks.classicGuard);
            LinkCause linkCause = LinkCause.CLASSIC_LIST_EMPTY;
            // The override is true if either the earphone or the case BLE transport is up.
            boolean bleTransportUp = state.isEarphoneBleTransportConnected() || state.isCaseBleTransportConnected();
            LinkDecision decision = LinkRules.decide(buildContext$default(this, linkCause, elapsedMs, bleTransportUp, 2));
            policyHooks.trace.logTraceEvent("bt_state_refresh", "info", "tws", state.getBtMac(), null, null, null, null, new NamedValue("reason", decision.reason), new NamedValue("elapsedMs", Long.valueOf(elapsedMs)), new NamedValue("from", classicList.from));
            // A non-transient decision cancels any pending debounce and applies at once. A
            // transient one applies and then schedules the debounce for the remaining time.
            // Example: with classicDebounceMs 3000 and elapsedMs 1200, the delay is 1800 ms.
            if (decision.scope != TeardownScope.TRANSIENT) {
                policyHooks.cancelPendingDebounce.invoke();
                policyHooks.applyDecision.invoke(decision, linkCause);
                return;
            } else {
                policyHooks.applyDecision.invoke(decision, linkCause);
                policyHooks.scheduleClassicEmptyDebounce.invoke(Long.valueOf(policyHooks.classicDebounceMs - elapsedMs), classicList.from);
                return;
            }
        }
        if (event instanceof ClassicDebounceExpiredEvent) {
            // Expiry arrives as a refresh whose reason is the prefix plus the original source; a
            // from value of "scan" gives classic_empty_debounce_expired_scan.
            policyHooks.refresh.invoke(expiredPrefix + ((ClassicDebounceExpiredEvent) event).from);
        }
    }

    /**
     * Returns true only for a non-blank MAC equal to the last accepted one within 500 ms. A
     * duplicate does not refresh the stored time, so the window counts from the last accepted
     * event. Example: a MAC accepted at 1000 and repeated at 1400 is dropped; a repeat at 1600 is
     * accepted and becomes the new mark.
     */
    public final boolean isDuplicateMac(String mac) {
        if (StringUtils2.isBlank(mac)) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (kotlin.jvm.internal.Intrinsics.areEqual(mac, this.lastDebouncedMac) && now - this.lastDebouncedTimeMs < 500) {
            return true;
        }
        this.lastDebouncedMac = mac;
        this.lastDebouncedTimeMs = now;
        return false;
    }
}
