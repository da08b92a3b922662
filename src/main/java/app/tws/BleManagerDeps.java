/*
 * A data-style bundle of what a BLE manager needs. It holds a coroutine scope, a mutex, a trace
 * logger, a fixed tag, a 300 ms debounce delay, and function hooks. The hooks read the connected
 * devices, check Bluetooth permission and adapter state, emit link events and schedule device
 * loads. Callers read the fields directly. equals, hashCode and toString each cover all ten
 * fields.
 */
package app.tws;

import app.ble.notify.BluetoothHelpers;
import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.sync.Mutex;
import sync.semaphore.Mutex2;

public final class BleManagerDeps {
    public final CoroutineScope scope;
    public final Mutex starrySkyMutex;
    public final String tag = "BleManager";
    public final long debounceDelayMs = 300;
    /**
     * The five hook fields come from static members rather than from constructor arguments, so
     * only the scope, mutex and logger vary per construction.
     */
    public final Function0 getConnectedBluetooth = ServiceAction.STOP_CONNECT;
    public final PolicyLogger trace;
    public final Function0 checkBluetoothPermission = ServiceAction.PROBE_CAB;
    public final Function0 isBluetoothEnabled = ServiceAction.STOP_ALL;
    public final Function1 emitLinkEvent = ConnectionActionLambda.bondRemovalAction;
    public final Function1 scheduleLoadDevices = ConnectionActionLambda.quaternaryAction;

    public BleManagerDeps(CoroutineScope coroutineScope, Mutex2 mutex2, PolicyLogger policyLogger) {
        // Only the scope is null-checked. A null mutex or logger is accepted, but hashCode then
        // throws NullPointerException when it dereferences them.
        Intrinsics.checkNotNullParameter(coroutineScope, "scope");
        this.scope = coroutineScope;
        this.starrySkyMutex = mutex2;
        this.trace = policyLogger;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same instance is equal to itself before any field is compared.
        if (this != obj) {
            if (!(obj instanceof BleManagerDeps)) {
                return false;
            }
            BleManagerDeps bleManagerDeps = (BleManagerDeps) obj;
            // Fields are compared in the same order that toString prints them, and the first
            // mismatch returns false.
            if (!Intrinsics.areEqual(this.tag, bleManagerDeps.tag) || !Intrinsics.areEqual(this.scope, bleManagerDeps.scope) || !Intrinsics.areEqual(this.starrySkyMutex, bleManagerDeps.starrySkyMutex) || this.debounceDelayMs != bleManagerDeps.debounceDelayMs || !Intrinsics.areEqual(this.getConnectedBluetooth, bleManagerDeps.getConnectedBluetooth) || !Intrinsics.areEqual(this.trace, bleManagerDeps.trace) || !Intrinsics.areEqual(this.checkBluetoothPermission, bleManagerDeps.checkBluetoothPermission) || !Intrinsics.areEqual(this.isBluetoothEnabled, bleManagerDeps.isBluetoothEnabled) || !Intrinsics.areEqual(this.emitLinkEvent, bleManagerDeps.emitLinkEvent) || !Intrinsics.areEqual(this.scheduleLoadDevices, bleManagerDeps.scheduleLoadDevices)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from the tag and folds in each later field in order, multiplying by 31 between
        // steps, with helper calls mixing in each function hook.
        int hashCode = this.tag.hashCode() * 31;
        return this.scheduleLoadDevices.hashCode() + BluetoothHelpers.combineKFunctionHash(this.emitLinkEvent, BluetoothHelpers.combineFunctionHash(this.isBluetoothEnabled, BluetoothHelpers.combineFunctionHash(this.checkBluetoothPermission, (this.trace.hashCode() + BluetoothHelpers.combineFunctionHash(this.getConnectedBluetooth, (((this.starrySkyMutex.hashCode() + ((this.scope.hashCode() + hashCode) * 31)) * 31) + Long.hashCode(this.debounceDelayMs)) * 31, 31)) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        // The label reads Deps, not the class name.
        return "Deps(tag=" + this.tag + ", scope=" + this.scope + ", starrySkyMutex=" + this.starrySkyMutex + ", debounceDelayMs=" + this.debounceDelayMs + ", getConnectedBluetooth=" + this.getConnectedBluetooth + ", trace=" + this.trace + ", checkBluetoothPermission=" + this.checkBluetoothPermission + ", isBluetoothEnabled=" + this.isBluetoothEnabled + ", emitLinkEvent=" + this.emitLinkEvent + ", scheduleLoadDevices=" + this.scheduleLoadDevices + ")";
    }
}
