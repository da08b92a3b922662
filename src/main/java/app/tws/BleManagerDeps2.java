/*
 * Bundles what a BLE manager works with into one immutable value: a coroutine scope, a mutex, a
 * TWS live-data holder, a notify-readiness tracker, a BleTracer, a classic Bluetooth disconnect
 * guard, two fixed durations and a set of raw Kotlin function objects. Only eight values come from
 * the caller. The constructor fills every other function slot from fixed constants of
 * TwsStateAction, EarphoneCommandLambda, ConfigEventLambda and TransportEventHandler, and it sets
 * the tag to "BleManager". All fields are final and set once in the single constructor. equals,
 * hashCode and toString cover every field in the same order, starting with tag.
 */
package app.tws;

import com.galtavo.entity.livedata.UnPeekMutableLiveData;

import app.earphone.NotifyStateTracker;
import app.ble.notify.BluetoothHelpers;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.sync.Mutex;

/**
 * Dependencies handed to the BLE manager.
 */
public final class BleManagerDeps2 {

    /**
     * Caller-supplied coroutine scope; it is the only constructor argument checked for null.
     */
    public final CoroutineScope scope;

    /**
     * Caller-supplied lock. The constructor accepts it as nj.d_2 and stores it under the Mutex
     * type. The reference is shared, so anyone else holding the same object contends for the same
     * lock.
     */
    public final Mutex mutex;

    /**
     * Caller-supplied TWS live-data holder, stored as given. The raw type leaves its value type
     * open, so readers must cast what they take out.
     */
    public final UnPeekMutableLiveData liveTws;

    /**
     * Caller-supplied tracker, stored without a null check. hashCode calls its hashCode, so it
     * must not be null when the object is hashed.
     */
    public final NotifyStateTracker notifyReadiness;

    /**
     * Tracer for this manager's log output. BleTracer.logTraceEvent chooses error, warning or info
     * level from the status string it is given.
     */
    public final BleTracer trace;

    /**
     * Caller-supplied guard. Like the other caller objects, it is compared with equals and folded
     * into hashCode.
     */
    public final DisconnectGuard classicBtGuard;

    /**
     * Set to 2000 ms by the constructor for every instance; no constructor argument can change it.
     */
    public final long classicBtTransientDebounceMs;

    /**
     * Set to 1200 ms by the constructor for every instance; it takes part in equals, hashCode and
     * toString like the other fields.
     */
    public final long forceRerunMinElapsedMs;

    /**
     * No-argument function fixed to TwsStateAction.ACTION_12. With the raw Function0 type, invoke
     * returns Object and callers must cast the result.
     */
    public final kotlin.jvm.functions.Function0 twsDevice;

    /**
     * Read side of a pair with tempEarphoneMacSetter. It is a no-argument function
     * (TwsStateAction.ACTION_13), while the setter takes one argument.
     */
    public final kotlin.jvm.functions.Function0 tempEarphoneMacGetter;

    /**
     * One-argument function fixed to EarphoneCommandLambda.stateSyncAction; whatever it returns
     * comes back as Object.
     */
    public final kotlin.jvm.functions.Function1 tempEarphoneMacSetter;

    /**
     * Read side of the case pair, fixed to TwsStateAction.ACTION_0; tempCaseMacSetter is its
     * one-argument write side.
     */
    public final kotlin.jvm.functions.Function0 tempCaseMacGetter;

    /**
     * One-argument function fixed to EarphoneCommandLambda.sessionIdSetter.
     */
    public final kotlin.jvm.functions.Function1 tempCaseMacSetter;

    /**
     * One-argument function fixed to EarphoneCommandLambda.bleMacSetter.
     */
    public final kotlin.jvm.functions.Function1 ensureEarphoneCommandSppConnected;

    /**
     * One-argument function fixed to EarphoneCommandLambda.globalCabMacSetter.
     */
    public final kotlin.jvm.functions.Function1 syncEarphoneIdentityFromBt;

    /**
     * Two-argument callback taken from the caller's TransportResolvedHandler. This field and
     * resolveCabMacFresh are the only function slots the caller chooses.
     */
    public final kotlin.jvm.functions.Function2 onEarphoneTransportResolved;

    /**
     * Two-argument function fixed to ConfigEventLambda.configLogAction.
     */
    public final kotlin.jvm.functions.Function2 applyEarphoneTransportPreference;

    /**
     * No-argument function fixed to TwsStateAction.ACTION_1, unlike the two-argument
     * applyEarphoneTransportPreference.
     */
    public final kotlin.jvm.functions.Function0 applyEarphoneTransportPreferenceOnDisconnect;

    /**
     * Three-argument function fixed to TransportEventHandler.SPP_NONE.
     */
    public final kotlin.jvm.functions.Function3 tryConnectEarphoneBleTransport;

    /**
     * Three-argument function fixed to TransportEventHandler.SWITCH_CALLBACK. It has the same
     * holder type as tryConnectEarphoneBleTransport but a different constant.
     */
    public final kotlin.jvm.functions.Function3 tryConnectCaseBle;

    /**
     * One-argument function fixed to EarphoneCommandLambda.linkResetAction.
     */
    public final kotlin.jvm.functions.Function1 tryConnectCabBleIfNeeded;

    /**
     * One-argument function fixed to EarphoneCommandLambda.linkDropAction.
     */
    public final kotlin.jvm.functions.Function1 disconnectEarphoneBle;

    /**
     * One-argument function fixed to EarphoneCommandLambda.linkRestoreAction.
     */
    public final kotlin.jvm.functions.Function1 disconnectCaseBle;

    /**
     * This field and the next three are no-argument functions fixed to TwsStateAction ACTION_3,
     * ACTION_4, ACTION_5 and ACTION_6, in declaration order.
     */
    public final kotlin.jvm.functions.Function0 stopRetry;

    public final kotlin.jvm.functions.Function0 stopPairingQueue;

    public final kotlin.jvm.functions.Function0 checkBluetoothPermission;

    public final kotlin.jvm.functions.Function0 bluetoothEnabled;

    /**
     * One-argument function fixed to EarphoneCommandLambda.linkSyncAction.
     */
    public final kotlin.jvm.functions.Function1 preferredCachedCabMac;

    /**
     * One-argument function fixed to EarphoneCommandLambda.connectCheckAction.
     */
    public final kotlin.jvm.functions.Function1 validCabMac;

    /**
     * Two-argument function supplied by the caller as a CabMacFreshResolver, stored without a null
     * check.
     */
    public final kotlin.jvm.functions.Function2 resolveCabMacFresh;

    /**
     * One-argument function fixed to EarphoneCommandLambda.disconnectAction.
     */
    public final kotlin.jvm.functions.Function1 scheduleRerun;

    /**
     * One-argument function fixed to EarphoneCommandLambda.reasonLogAction.
     */
    public final kotlin.jvm.functions.Function1 reconcileClassicBtWithSystem;

    /**
     * No-argument function fixed to TwsStateAction.ACTION_7.
     */
    public final kotlin.jvm.functions.Function0 deviceSwitchReconnectPending;

    /**
     * Always "BleManager". equals compares it first and hashCode starts from its hash.
     */
    public final String tag;

    /**
     * The accessors return the stored objects as they are. No accessor is declared for scope,
     * forceRerunMinElapsedMs, tempCaseMacSetter or applyEarphoneTransportPreference, so those are
     * read through their public fields.
     */
    public final kotlin.jvm.functions.Function3 getTryConnectCaseBle() {
        return this.tryConnectCaseBle;
    }

    public final kotlin.jvm.functions.Function1 getTryConnectCabBleIfNeeded() {
        return this.tryConnectCabBleIfNeeded;
    }

    public final BleTracer getTrace() {
        return this.trace;
    }

    public final kotlin.jvm.functions.Function0 getStopRetry() {
        return this.stopRetry;
    }

    public final kotlin.jvm.functions.Function2 getOnEarphoneTransportResolved() {
        return this.onEarphoneTransportResolved;
    }

    public final kotlin.jvm.functions.Function1 getEnsureEarphoneCommandSppConnected() {
        return this.ensureEarphoneCommandSppConnected;
    }

    public final kotlin.jvm.functions.Function0 getBluetoothEnabled() {
        return this.bluetoothEnabled;
    }

    public final DisconnectGuard getClassicBtGuard() {
        return this.classicBtGuard;
    }

    public final kotlin.jvm.functions.Function0 getCheckBluetoothPermission() {
        return this.checkBluetoothPermission;
    }

    public final NotifyStateTracker getNotifyReadiness() {
        return this.notifyReadiness;
    }

    public final kotlin.jvm.functions.Function2 getResolveCabMacFresh() {
        return this.resolveCabMacFresh;
    }

    public final kotlin.jvm.functions.Function1 getPreferredCachedCabMac() {
        return this.preferredCachedCabMac;
    }

    public final kotlin.jvm.functions.Function0 getDeviceSwitchReconnectPending() {
        return this.deviceSwitchReconnectPending;
    }

    public final kotlin.jvm.functions.Function0 getTwsDevice() {
        return this.twsDevice;
    }

    public final kotlin.jvm.functions.Function1 getValidCabMac() {
        return this.validCabMac;
    }

    /**
     * Always returns the 2000 ms set in the constructor.
     */
    public final long getClassicBtTransientDebounceMs() {
        return this.classicBtTransientDebounceMs;
    }

    public final kotlin.jvm.functions.Function1 getDisconnectCaseBle() {
        return this.disconnectCaseBle;
    }

    public final kotlin.jvm.functions.Function1 getReconcileClassicBtWithSystem() {
        return this.reconcileClassicBtWithSystem;
    }

    public final kotlin.jvm.functions.Function3 getTryConnectEarphoneBleTransport() {
        return this.tryConnectEarphoneBleTransport;
    }

    public final kotlin.jvm.functions.Function1 getScheduleRerun() {
        return this.scheduleRerun;
    }

    public final kotlin.jvm.functions.Function0 getStopPairingQueue() {
        return this.stopPairingQueue;
    }

    public final kotlin.jvm.functions.Function0 getTempEarphoneMacGetter() {
        return this.tempEarphoneMacGetter;
    }

    public final kotlin.jvm.functions.Function1 getDisconnectEarphoneBle() {
        return this.disconnectEarphoneBle;
    }

    public final kotlin.jvm.functions.Function0 getTempCaseMacGetter() {
        return this.tempCaseMacGetter;
    }

    /**
     * Equality over all 34 fields, tag first, returning false at the first mismatch. Object fields
     * go through Intrinsics.areEqual, which treats two nulls as equal and otherwise calls equals.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without touching any field.
        if (!(other instanceof BleManagerDeps2)) {
            return false;
        }
        BleManagerDeps2 bleManagerDeps2 = (BleManagerDeps2) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.tag, bleManagerDeps2.tag)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.scope, bleManagerDeps2.scope)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.mutex, bleManagerDeps2.mutex)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.liveTws, bleManagerDeps2.liveTws)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.notifyReadiness, bleManagerDeps2.notifyReadiness)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.trace, bleManagerDeps2.trace)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.classicBtGuard, bleManagerDeps2.classicBtGuard)) {
            return false;
        }
        // The two durations are primitives compared with !=. Both are constants, so they never
        // differ between instances.
        if (this.classicBtTransientDebounceMs != bleManagerDeps2.classicBtTransientDebounceMs) {
            return false;
        }
        if (this.forceRerunMinElapsedMs != bleManagerDeps2.forceRerunMinElapsedMs) {
            return false;
        }
        // Every slot from here on, except onEarphoneTransportResolved and resolveCabMacFresh,
        // holds the same constant in every instance. In practice, equality is therefore decided by
        // the eight constructor arguments.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.twsDevice, bleManagerDeps2.twsDevice)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.tempEarphoneMacGetter, bleManagerDeps2.tempEarphoneMacGetter)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.tempEarphoneMacSetter, bleManagerDeps2.tempEarphoneMacSetter)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.tempCaseMacGetter, bleManagerDeps2.tempCaseMacGetter)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.tempCaseMacSetter, bleManagerDeps2.tempCaseMacSetter)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.ensureEarphoneCommandSppConnected, bleManagerDeps2.ensureEarphoneCommandSppConnected)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.syncEarphoneIdentityFromBt, bleManagerDeps2.syncEarphoneIdentityFromBt)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.onEarphoneTransportResolved, bleManagerDeps2.onEarphoneTransportResolved)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.applyEarphoneTransportPreference, bleManagerDeps2.applyEarphoneTransportPreference)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.applyEarphoneTransportPreferenceOnDisconnect, bleManagerDeps2.applyEarphoneTransportPreferenceOnDisconnect)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.tryConnectEarphoneBleTransport, bleManagerDeps2.tryConnectEarphoneBleTransport)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.tryConnectCaseBle, bleManagerDeps2.tryConnectCaseBle)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.tryConnectCabBleIfNeeded, bleManagerDeps2.tryConnectCabBleIfNeeded)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.disconnectEarphoneBle, bleManagerDeps2.disconnectEarphoneBle)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.disconnectCaseBle, bleManagerDeps2.disconnectCaseBle)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.stopRetry, bleManagerDeps2.stopRetry)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.stopPairingQueue, bleManagerDeps2.stopPairingQueue)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.checkBluetoothPermission, bleManagerDeps2.checkBluetoothPermission)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.bluetoothEnabled, bleManagerDeps2.bluetoothEnabled)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.preferredCachedCabMac, bleManagerDeps2.preferredCachedCabMac)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.validCabMac, bleManagerDeps2.validCabMac)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.resolveCabMacFresh, bleManagerDeps2.resolveCabMacFresh)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.scheduleRerun, bleManagerDeps2.scheduleRerun)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.reconcileClassicBtWithSystem, bleManagerDeps2.reconcileClassicBtWithSystem)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.deviceSwitchReconnectPending, bleManagerDeps2.deviceSwitchReconnectPending)) {
            return false;
        }
        return true;
    }

    public final kotlin.jvm.functions.Function0 getApplyEarphoneTransportPreferenceOnDisconnect() {
        return this.applyEarphoneTransportPreferenceOnDisconnect;
    }

    public final Mutex getMutex() {
        return this.mutex;
    }

    public final kotlin.jvm.functions.Function1 getTempEarphoneMacSetter() {
        return this.tempEarphoneMacSetter;
    }

    public final String getTag() {
        return this.tag;
    }

    /**
     * Folds the fields into one int in the same order equals compares them. Each step adds the
     * field's hash to the running value and then multiplies by 31, and int overflow simply wraps
     * around.
     */
    @Override
    public final int hashCode() {
        // The seed is the tag's hash times 31. tag is always "BleManager", so this start value is
        // the same for every instance.
        int result = this.tag.hashCode() * 31;
        // Object fields are dereferenced directly here, so each must be non-null whenever the
        // object is hashed, even though equals tolerates nulls.
        result = (this.scope.hashCode() + result) * 31;
        result = (this.mutex.hashCode() + result) * 31;
        result = (this.liveTws.hashCode() + result) * 31;
        result = (this.notifyReadiness.hashCode() + result) * 31;
        result = (this.trace.hashCode() + result) * 31;
        result = (this.classicBtGuard.hashCode() + result) * 31;
        // Long.hashCode of a value below 2^32 is the value itself. So this line adds 2000 and the
        // next adds 1200 before each multiply.
        result = ((result) + Long.hashCode(this.classicBtTransientDebounceMs)) * 31;
        result = ((result) + Long.hashCode(this.forceRerunMinElapsedMs)) * 31;
        // Some function slots are folded in through BluetoothHelpers.combineFunctionHash or
        // combineKFunctionHash, with the running value and 31 as arguments; others are hashed
        // inline. The choice is fixed per field in this list.
        result = BluetoothHelpers.combineFunctionHash(this.twsDevice, result, 31);
        result = BluetoothHelpers.combineFunctionHash(this.tempEarphoneMacGetter, result, 31);
        result = BluetoothHelpers.combineKFunctionHash(this.tempEarphoneMacSetter, result, 31);
        result = BluetoothHelpers.combineFunctionHash(this.tempCaseMacGetter, result, 31);
        result = BluetoothHelpers.combineKFunctionHash(this.tempCaseMacSetter, result, 31);
        result = BluetoothHelpers.combineKFunctionHash(this.ensureEarphoneCommandSppConnected, result, 31);
        result = BluetoothHelpers.combineKFunctionHash(this.syncEarphoneIdentityFromBt, result, 31);
        result = (this.onEarphoneTransportResolved.hashCode() + result) * 31;
        result = (this.applyEarphoneTransportPreference.hashCode() + result) * 31;
        result = BluetoothHelpers.combineFunctionHash(this.applyEarphoneTransportPreferenceOnDisconnect, result, 31);
        result = (this.tryConnectEarphoneBleTransport.hashCode() + result) * 31;
        result = (this.tryConnectCaseBle.hashCode() + result) * 31;
        result = BluetoothHelpers.combineKFunctionHash(this.tryConnectCabBleIfNeeded, result, 31);
        result = BluetoothHelpers.combineKFunctionHash(this.disconnectEarphoneBle, result, 31);
        result = BluetoothHelpers.combineKFunctionHash(this.disconnectCaseBle, result, 31);
        result = BluetoothHelpers.combineFunctionHash(this.stopRetry, result, 31);
        result = BluetoothHelpers.combineFunctionHash(this.stopPairingQueue, result, 31);
        result = BluetoothHelpers.combineFunctionHash(this.checkBluetoothPermission, result, 31);
        result = BluetoothHelpers.combineFunctionHash(this.bluetoothEnabled, result, 31);
        result = BluetoothHelpers.combineKFunctionHash(this.preferredCachedCabMac, result, 31);
        result = BluetoothHelpers.combineKFunctionHash(this.validCabMac, result, 31);
        result = (this.resolveCabMacFresh.hashCode() + result) * 31;
        result = BluetoothHelpers.combineKFunctionHash(this.scheduleRerun, result, 31);
        result = BluetoothHelpers.combineKFunctionHash(this.reconcileClassicBtWithSystem, result, 31);
        // The last field is added without the trailing multiply, so the result ends on a plain
        // sum.
        return this.deviceSwitchReconnectPending.hashCode() + result;
    }

    public final kotlin.jvm.functions.Function1 getSyncEarphoneIdentityFromBt() {
        return this.syncEarphoneIdentityFromBt;
    }

    /**
     * Takes the eight caller-chosen values. The other 23 function slots cannot be set through this
     * constructor and always receive the constants read below.
     */
    public BleManagerDeps2(CoroutineScope scope, nj.d_2 mutex, UnPeekMutableLiveData liveTws, NotifyStateTracker notifyReadiness, BleTracer trace, DisconnectGuard classicBtGuard, TransportResolvedHandler onEarphoneTransportResolved, CabMacFreshResolver resolveCabMacFresh) {
        // The constants for the fixed function slots are read into locals before any field is
        // assigned.
        TwsStateAction twsDevice = TwsStateAction.ACTION_12;
        TwsStateAction tempEarphoneMacGetter = TwsStateAction.ACTION_13;
        EarphoneCommandLambda tempEarphoneMacSetter = EarphoneCommandLambda.stateSyncAction;
        TwsStateAction tempCaseMacGetter = TwsStateAction.ACTION_0;
        EarphoneCommandLambda tempCaseMacSetter = EarphoneCommandLambda.sessionIdSetter;
        EarphoneCommandLambda ensureSppConnected = EarphoneCommandLambda.bleMacSetter;
        EarphoneCommandLambda syncIdentity = EarphoneCommandLambda.globalCabMacSetter;
        ConfigEventLambda applyPreference = ConfigEventLambda.configLogAction;
        TwsStateAction applyPreferenceOnDisconnect = TwsStateAction.ACTION_1;
        TransportEventHandler tryConnectEarphone = TransportEventHandler.SPP_NONE;
        TransportEventHandler tryConnectCase = TransportEventHandler.SWITCH_CALLBACK;
        EarphoneCommandLambda tryConnectCab = EarphoneCommandLambda.linkResetAction;
        EarphoneCommandLambda disconnectEarphone = EarphoneCommandLambda.linkDropAction;
        EarphoneCommandLambda disconnectCase = EarphoneCommandLambda.linkRestoreAction;
        TwsStateAction stopRetry = TwsStateAction.ACTION_3;
        TwsStateAction stopPairingQueue = TwsStateAction.ACTION_4;
        TwsStateAction checkPermission = TwsStateAction.ACTION_5;
        TwsStateAction bluetoothEnabled = TwsStateAction.ACTION_6;
        EarphoneCommandLambda preferredCabMac = EarphoneCommandLambda.linkSyncAction;
        EarphoneCommandLambda validCabMac = EarphoneCommandLambda.connectCheckAction;
        EarphoneCommandLambda scheduleRerun = EarphoneCommandLambda.disconnectAction;
        EarphoneCommandLambda reconcileClassicBt = EarphoneCommandLambda.reasonLogAction;
        TwsStateAction reconnectPending = TwsStateAction.ACTION_7;
        // Only scope is null-checked. A null scope fails here before any field is set, while nulls
        // in the other arguments are stored and only surface later, for example in hashCode.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scope, "scope");
        this.tag = "BleManager";
        this.scope = scope;
        this.mutex = mutex;
        this.liveTws = liveTws;
        this.notifyReadiness = notifyReadiness;
        this.trace = trace;
        this.classicBtGuard = classicBtGuard;
        // Both durations are hard-coded: 2000 ms here and 1200 ms on the next line.
        this.classicBtTransientDebounceMs = 2000L;
        this.forceRerunMinElapsedMs = 1200L;
        this.twsDevice = twsDevice;
        this.tempEarphoneMacGetter = tempEarphoneMacGetter;
        this.tempEarphoneMacSetter = tempEarphoneMacSetter;
        this.tempCaseMacGetter = tempCaseMacGetter;
        this.tempCaseMacSetter = tempCaseMacSetter;
        this.ensureEarphoneCommandSppConnected = ensureSppConnected;
        this.syncEarphoneIdentityFromBt = syncIdentity;
        // One of the two function slots wired from constructor arguments; the other is
        // resolveCabMacFresh below.
        this.onEarphoneTransportResolved = onEarphoneTransportResolved;
        this.applyEarphoneTransportPreference = applyPreference;
        this.applyEarphoneTransportPreferenceOnDisconnect = applyPreferenceOnDisconnect;
        this.tryConnectEarphoneBleTransport = tryConnectEarphone;
        this.tryConnectCaseBle = tryConnectCase;
        this.tryConnectCabBleIfNeeded = tryConnectCab;
        this.disconnectEarphoneBle = disconnectEarphone;
        this.disconnectCaseBle = disconnectCase;
        this.stopRetry = stopRetry;
        this.stopPairingQueue = stopPairingQueue;
        this.checkBluetoothPermission = checkPermission;
        this.bluetoothEnabled = bluetoothEnabled;
        this.preferredCachedCabMac = preferredCabMac;
        this.validCabMac = validCabMac;
        this.resolveCabMacFresh = resolveCabMacFresh;
        this.scheduleRerun = scheduleRerun;
        this.reconcileClassicBtWithSystem = reconcileClassicBt;
        this.deviceSwitchReconnectPending = reconnectPending;
    }

    public final UnPeekMutableLiveData getLiveTws() {
        return this.liveTws;
    }

    /**
     * Renders as "Deps(...)" rather than the class name, and several labels differ from the field
     * names. twsDevice prints as getTwsDevice, and the temp MAC pairs print as
     * getTempEarphoneMac/setTempEarphoneMac and getTempCaseMac/setTempCaseMac. bluetoothEnabled
     * prints as isBluetoothEnabled, validCabMac as isValidCabMac, and deviceSwitchReconnectPending
     * as isDeviceSwitchEarphoneReconnectPending, so search logs by these labels.
     */
    @Override
    public final String toString() {
        return "Deps(tag=" + this.tag + ", scope=" + this.scope + ", mutex=" + this.mutex + ", liveTws=" + this.liveTws + ", notifyReadiness=" + this.notifyReadiness + ", trace=" + this.trace + ", classicBtGuard=" + this.classicBtGuard + ", classicBtTransientDebounceMs=" + this.classicBtTransientDebounceMs + ", forceRerunMinElapsedMs=" + this.forceRerunMinElapsedMs + ", getTwsDevice=" + this.twsDevice + ", getTempEarphoneMac=" + this.tempEarphoneMacGetter + ", setTempEarphoneMac=" + this.tempEarphoneMacSetter + ", getTempCaseMac=" + this.tempCaseMacGetter + ", setTempCaseMac=" + this.tempCaseMacSetter + ", ensureEarphoneCommandSppConnected=" + this.ensureEarphoneCommandSppConnected + ", syncEarphoneIdentityFromBt=" + this.syncEarphoneIdentityFromBt + ", onEarphoneTransportResolved=" + this.onEarphoneTransportResolved + ", applyEarphoneTransportPreference=" + this.applyEarphoneTransportPreference + ", applyEarphoneTransportPreferenceOnDisconnect=" + this.applyEarphoneTransportPreferenceOnDisconnect + ", tryConnectEarphoneBleTransport=" + this.tryConnectEarphoneBleTransport + ", tryConnectCaseBle=" + this.tryConnectCaseBle + ", tryConnectCabBleIfNeeded=" + this.tryConnectCabBleIfNeeded + ", disconnectEarphoneBle=" + this.disconnectEarphoneBle + ", disconnectCaseBle=" + this.disconnectCaseBle + ", stopRetry=" + this.stopRetry + ", stopPairingQueue=" + this.stopPairingQueue + ", checkBluetoothPermission=" + this.checkBluetoothPermission + ", isBluetoothEnabled=" + this.bluetoothEnabled + ", preferredCachedCabMac=" + this.preferredCachedCabMac + ", isValidCabMac=" + this.validCabMac + ", resolveCabMacFresh=" + this.resolveCabMacFresh + ", scheduleRerun=" + this.scheduleRerun + ", reconcileClassicBtWithSystem=" + this.reconcileClassicBtWithSystem + ", isDeviceSwitchEarphoneReconnectPending=" + this.deviceSwitchReconnectPending + ")";
    }
}
