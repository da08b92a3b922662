/*
 * Bundles the callbacks and settings a link-policy component needs. It wires each callback slot to
 * a fixed shared action constant, so only the tracer and publisher vary between instances. Beyond
 * holding them, it supplies value semantics: equals compares all twenty-six fields with null-safe
 * equality, hashCode folds the same fields through a 31-multiplier chain, and toString prints each
 * under a readable label. Because every other field comes from the same constants, two instances
 * built from equal tracer and publisher arguments compare equal and hash alike.
 */
package app.tws2;

import ble.BleManagerActions;
import app.tws.BleTracer;
import app.tws.DeviceManagerDestroyAction;
import ble.MacActions;
import ble.NotifyResetActions;
import app.tws.SppDisconnectAction;
import com.galtavo.transaient.proider.net.HashCombiner;
import app.ble.notify.BluetoothHelpers;
import publish.CallbackPair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LinkPolicyDeps {
    /**
     * Fixed label "BleManager" for every instance; it still takes part in equals, hashCode and
     * toString like any other field.
     */
    public final String tag = "BleManager";
    /**
     * Tracer and publisher are the only values taken from the caller. The constructor stores them
     * without a null check, but hashCode calls hashCode on both directly, so a hashed instance
     * needs both non-null.
     */
    public final BleTracer trace;
    /**
     * Returns the current TwsDeviceState when invoked; toString prints it under the label
     * getTwsState rather than the field name.
     */
    public final Function0 twsStateSupplier;
    public final CallbackPair publisher;
    public final Function0 clearTempMacs;
    /**
     * The two Function2 slots each take two arguments and are hashed with plain hashCode, as the
     * note in hashCode says.
     */
    public final Function2 resetEarphoneNotify;
    public final Function2 resetCaseNotify;
    public final Function0 clearReconnectHold;
    public final Function0 disconnectAllFastBle;
    public final Function0 destroyFastBle;
    public final Function0 destroyDeviceManager;
    public final Function0 disconnectSpp;
    /**
     * The Function1 slots, from unpairDevice through resetCabCommandChannel plus
     * setSuppressClassicBtReconcileUntil, are hashed with combineKFunctionHash, unlike the
     * Function0 slots.
     */
    public final Function1 unpairDevice;
    public final Function1 disconnectEarphoneBleByMac;
    public final Function1 disconnectCaseBleByMac;
    public final Function1 syncEarphoneInstruction;
    public final Function1 syncCabInstruction;
    public final Function1 resetEarphoneCommandChannel;
    public final Function1 resetCabCommandChannel;
    public final Function0 clearLastAppliedDevice;
    public final Function0 stopRetry;
    public final Function0 stopPairingQueue;
    public final Function0 cancelTransientTeardown;
    public final Function0 resetClassicBtGuard;
    public final Function1 setSuppressClassicBtReconcileUntil;
    /**
     * Fixed at 3500 ms for every instance. Equals compares it with ==, and hashCode adds
     * Long.hashCode of it last, without a further multiply by 31.
     */
    public final long suppressClassicBtReconcileMs = 3500;

    /**
     * Every callback comes from a shared constant or singleton INSTANCE. A new dependency has to
     * be added here and to equals, hashCode and toString together, or equal objects could hash
     * differently.
     */
    public LinkPolicyDeps(BleTracer trace, CallbackPair publisher) {
        this.trace = trace;
        this.twsStateSupplier = BleManagerActions.GET_TWS_STATE;
        this.publisher = publisher;
        this.clearTempMacs = BleManagerActions.CLEAR_TEMP_MACS;
        this.resetEarphoneNotify = NotifyResetActions.RESET_EARPHONE_NOTIFY;
        this.resetCaseNotify = NotifyResetActions.RESET_CASE_NOTIFY;
        this.clearReconnectHold = BleManagerActions.CLEAR_RECONNECT_HOLD;
        this.disconnectAllFastBle = BleManagerActions.DISCONNECT_ALL_FAST_BLE;
        this.destroyFastBle = BleManagerActions.DESTROY_FAST_BLE;
        this.destroyDeviceManager = DeviceManagerDestroyAction.INSTANCE;
        this.disconnectSpp = SppDisconnectAction.INSTANCE;
        this.unpairDevice = MacActions.UNPAIR_DEVICE;
        this.disconnectEarphoneBleByMac = MacActions.DISCONNECT_EARPHONE_BLE_BY_MAC;
        this.disconnectCaseBleByMac = MacActions.DISCONNECT_CASE_BLE_BY_MAC;
        this.syncEarphoneInstruction = MacActions.SYNC_EARPHONE_INSTRUCTION;
        this.syncCabInstruction = MacActions.SYNC_CAB_INSTRUCTION;
        this.resetEarphoneCommandChannel = MacActions.RESET_EARPHONE_COMMAND_CHANNEL;
        this.resetCabCommandChannel = MacActions.RESET_CAB_COMMAND_CHANNEL;
        this.clearLastAppliedDevice = BleManagerActions.CLEAR_LAST_APPLIED_DEVICE;
        this.stopRetry = BleManagerActions.STOP_RETRY;
        this.stopPairingQueue = BleManagerActions.STOP_PAIRING_QUEUE;
        this.cancelTransientTeardown = BleManagerActions.CANCEL_TRANSIENT_TEARDOWN;
        this.resetClassicBtGuard = BleManagerActions.RESET_CLASSIC_BT_GUARD;
        this.setSuppressClassicBtReconcileUntil = MacActions.SET_SUPPRESS_CLASSIC_BT_RECONCILE_UNTIL;
    }

    /**
     * Reference equality short-circuits first. After that, areEqual treats two nulls as equal and
     * otherwise calls equals, so the function slots match when both sides hold the same constant.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LinkPolicyDeps)) {
            return false;
        }
        LinkPolicyDeps other = (LinkPolicyDeps) obj;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.tag, other.tag) && kotlin.jvm.internal.Intrinsics.areEqual(this.trace, other.trace) && kotlin.jvm.internal.Intrinsics.areEqual(this.twsStateSupplier, other.twsStateSupplier) && kotlin.jvm.internal.Intrinsics.areEqual(this.publisher, other.publisher) && kotlin.jvm.internal.Intrinsics.areEqual(this.clearTempMacs, other.clearTempMacs) && kotlin.jvm.internal.Intrinsics.areEqual(this.resetEarphoneNotify, other.resetEarphoneNotify) && kotlin.jvm.internal.Intrinsics.areEqual(this.resetCaseNotify, other.resetCaseNotify) && kotlin.jvm.internal.Intrinsics.areEqual(this.clearReconnectHold, other.clearReconnectHold) && kotlin.jvm.internal.Intrinsics.areEqual(this.disconnectAllFastBle, other.disconnectAllFastBle) && kotlin.jvm.internal.Intrinsics.areEqual(this.destroyFastBle, other.destroyFastBle) && kotlin.jvm.internal.Intrinsics.areEqual(this.destroyDeviceManager, other.destroyDeviceManager) && kotlin.jvm.internal.Intrinsics.areEqual(this.disconnectSpp, other.disconnectSpp) && kotlin.jvm.internal.Intrinsics.areEqual(this.unpairDevice, other.unpairDevice) && kotlin.jvm.internal.Intrinsics.areEqual(this.disconnectEarphoneBleByMac, other.disconnectEarphoneBleByMac) && kotlin.jvm.internal.Intrinsics.areEqual(this.disconnectCaseBleByMac, other.disconnectCaseBleByMac) && kotlin.jvm.internal.Intrinsics.areEqual(this.syncEarphoneInstruction, other.syncEarphoneInstruction) && kotlin.jvm.internal.Intrinsics.areEqual(this.syncCabInstruction, other.syncCabInstruction) && kotlin.jvm.internal.Intrinsics.areEqual(this.resetEarphoneCommandChannel, other.resetEarphoneCommandChannel) && kotlin.jvm.internal.Intrinsics.areEqual(this.resetCabCommandChannel, other.resetCabCommandChannel) && kotlin.jvm.internal.Intrinsics.areEqual(this.clearLastAppliedDevice, other.clearLastAppliedDevice) && kotlin.jvm.internal.Intrinsics.areEqual(this.stopRetry, other.stopRetry) && kotlin.jvm.internal.Intrinsics.areEqual(this.stopPairingQueue, other.stopPairingQueue) && kotlin.jvm.internal.Intrinsics.areEqual(this.cancelTransientTeardown, other.cancelTransientTeardown) && kotlin.jvm.internal.Intrinsics.areEqual(this.resetClassicBtGuard, other.resetClassicBtGuard) && kotlin.jvm.internal.Intrinsics.areEqual(this.setSuppressClassicBtReconcileUntil, other.setSuppressClassicBtReconcileUntil) && this.suppressClassicBtReconcileMs == other.suppressClassicBtReconcileMs;
    }

    public final int hashCode() {
        // Folds tag, trace, twsStateSupplier, publisher and clearTempMacs in that order,
        // multiplying the running value by 31 before each addition. Example with tag hash t and
        // trace hash r: the innermost value is t*31 + r, and that times 31 goes into
        // combineFunctionHash with twsStateSupplier.
        int headHash = BluetoothHelpers.combineFunctionHash(this.clearTempMacs, (this.publisher.hashCode() + BluetoothHelpers.combineFunctionHash(this.twsStateSupplier, (this.trace.hashCode() + (this.tag.hashCode() * 31)) * 31, 31)) * 31, 31);
        // Function0 fields go through combineFunctionHash, while the two Function2 fields and
        // publisher use plain hashCode. Keep that split when adding fields.
        int actionHash = BluetoothHelpers.combineFunctionHash(this.disconnectSpp, BluetoothHelpers.combineFunctionHash(this.destroyDeviceManager, BluetoothHelpers.combineFunctionHash(this.destroyFastBle, BluetoothHelpers.combineFunctionHash(this.disconnectAllFastBle, BluetoothHelpers.combineFunctionHash(this.clearReconnectHold, (this.resetCaseNotify.hashCode() + ((this.resetEarphoneNotify.hashCode() + headHash) * 31)) * 31, 31), 31), 31), 31), 31);
        // These locals hold the same references as the fields, so copying them leaves the result
        // unchanged.
        Function1 unpairDevice = this.unpairDevice;
        Function1 disconnectEarphoneBleByMac = this.disconnectEarphoneBleByMac;
        Function1 disconnectCaseBleByMac = this.disconnectCaseBleByMac;
        Function1 syncEarphoneInstruction = this.syncEarphoneInstruction;
        Function1 syncCabInstruction = this.syncCabInstruction;
        Function1 resetEarphoneCommandChannel = this.resetEarphoneCommandChannel;
        Function1 resetCabCommandChannel = this.resetCabCommandChannel;
        Function0 stopRetry = this.stopRetry;
        Function0 cancelTransientTeardown = this.cancelTransientTeardown;
        Function1 setSuppressClassicBtReconcileUntil = this.setSuppressClassicBtReconcileUntil;
        // Continues from actionHash through the Function1 slots and the remaining Function0 slots,
        // innermost first in declaration order, then adds the hash of the 3500 ms value. Each of
        // the twenty-six fields that equals compares feeds in somewhere, which keeps equal objects
        // hashing alike.
        return Long.hashCode(this.suppressClassicBtReconcileMs) + BluetoothHelpers.combineKFunctionHash(setSuppressClassicBtReconcileUntil, BluetoothHelpers.combineFunctionHash(this.resetClassicBtGuard, BluetoothHelpers.combineFunctionHash(cancelTransientTeardown, BluetoothHelpers.combineFunctionHash(this.stopPairingQueue, BluetoothHelpers.combineFunctionHash(stopRetry, BluetoothHelpers.combineFunctionHash(this.clearLastAppliedDevice, BluetoothHelpers.combineKFunctionHash(resetCabCommandChannel, BluetoothHelpers.combineKFunctionHash(resetEarphoneCommandChannel, BluetoothHelpers.combineKFunctionHash(syncCabInstruction, BluetoothHelpers.combineKFunctionHash(syncEarphoneInstruction, BluetoothHelpers.combineKFunctionHash(disconnectCaseBleByMac, BluetoothHelpers.combineKFunctionHash(disconnectEarphoneBleByMac, BluetoothHelpers.combineKFunctionHash(unpairDevice, actionHash, 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }

    /**
     * Prints fields in declaration order under the prefix Deps( rather than the class name. The
     * final long and the closing parenthesis go through HashCombiner.appendAndFinish, whose return
     * value is the finished string.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("Deps(tag=");
        sb.append(this.tag);
        sb.append(", trace=");
        sb.append(this.trace);
        sb.append(", getTwsState=");
        sb.append(this.twsStateSupplier);
        sb.append(", publisher=");
        sb.append(this.publisher);
        sb.append(", clearTempMacs=");
        sb.append(this.clearTempMacs);
        sb.append(", resetEarphoneNotify=");
        sb.append(this.resetEarphoneNotify);
        sb.append(", resetCaseNotify=");
        sb.append(this.resetCaseNotify);
        sb.append(", clearReconnectHold=");
        sb.append(this.clearReconnectHold);
        sb.append(", disconnectAllFastBle=");
        sb.append(this.disconnectAllFastBle);
        sb.append(", destroyFastBle=");
        sb.append(this.destroyFastBle);
        sb.append(", destroyDeviceManager=");
        sb.append(this.destroyDeviceManager);
        sb.append(", disconnectSpp=");
        sb.append(this.disconnectSpp);
        sb.append(", unpairDevice=");
        sb.append(this.unpairDevice);
        sb.append(", disconnectEarphoneBleByMac=");
        sb.append(this.disconnectEarphoneBleByMac);
        sb.append(", disconnectCaseBleByMac=");
        sb.append(this.disconnectCaseBleByMac);
        sb.append(", syncEarphoneInstruction=");
        sb.append(this.syncEarphoneInstruction);
        sb.append(", syncCabInstruction=");
        sb.append(this.syncCabInstruction);
        sb.append(", resetEarphoneCommandChannel=");
        sb.append(this.resetEarphoneCommandChannel);
        sb.append(", resetCabCommandChannel=");
        sb.append(this.resetCabCommandChannel);
        sb.append(", clearLastAppliedDevice=");
        sb.append(this.clearLastAppliedDevice);
        sb.append(", stopRetry=");
        sb.append(this.stopRetry);
        sb.append(", stopPairingQueue=");
        sb.append(this.stopPairingQueue);
        sb.append(", cancelTransientTeardown=");
        sb.append(this.cancelTransientTeardown);
        sb.append(", resetClassicBtGuard=");
        sb.append(this.resetClassicBtGuard);
        sb.append(", setSuppressClassicBtReconcileUntil=");
        sb.append(this.setSuppressClassicBtReconcileUntil);
        sb.append(", suppressClassicBtReconcileMs=");
        return HashCombiner.appendAndFinish(sb, this.suppressClassicBtReconcileMs, ')');
    }
}
