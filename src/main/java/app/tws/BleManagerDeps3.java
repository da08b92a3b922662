/*
 * Holds the twelve dependencies of a BLE manager as one value: a tag, a coroutine scope, a tracer
 * and nine function objects. The constructor fills every function field with a fixed constant from
 * TwsStateAction or EarphoneCommandLambda and sets the tag to "BleManager", so only scope and
 * trace differ between instances. equals, hashCode and toString cover all twelve fields, which
 * lets two holders built from the same scope and an equal tracer compare as equal.
 */
package app.tws;

public final class BleManagerDeps3 {
    /**
     * The Function1 fields take one argument and the Function0 fields take none; each holds the
     * constant assigned in the constructor.
     */
    public final kotlin.jvm.functions.Function1 isVendorDevice;
    public final kotlin.jvm.functions.Function0 getSuppressUntilMs;
    public final kotlin.jvm.functions.Function0 checkBluetoothPermission;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final String tag;
    public final kotlin.jvm.functions.Function1 reconcilePassive;
    public final kotlin.jvm.functions.Function0 getConnectedBluetooth;
    public final kotlin.jvm.functions.Function0 isBluetoothEnabled;
    public final BleTracer trace;
    public final kotlin.jvm.functions.Function0 getTwsDevice;
    public final kotlin.jvm.functions.Function1 loadDevices;
    public final kotlin.jvm.functions.Function0 findPairedVendorDevices;

    /**
     * The constants are read into locals first and then stored, so the field-to-constant pairing
     * is defined by the assignments below. For example, isVendorDevice receives
     * EarphoneCommandLambda.pendingNotifyAction, reconcilePassive receives clearLinkAction and
     * loadDevices receives bleConfigAction.
     */
    public BleManagerDeps3(final kotlinx.coroutines.CoroutineScope scope, final BleTracer trace) {
        super();
        final TwsStateAction getTwsDeviceAction = TwsStateAction.GET_TWS_DEVICE;
        final TwsStateAction getConnectedBluetoothAction = TwsStateAction.GET_CONNECTED_BLUETOOTH;
        final TwsStateAction findPairedDevicesAction = TwsStateAction.FIND_PAIRED_DEVICES;
        final TwsStateAction checkBluetoothPermissionAction = TwsStateAction.CHECK_BLUETOOTH_PERMISSION;
        final TwsStateAction isBluetoothEnabledAction = TwsStateAction.IS_BLUETOOTH_ENABLED;
        final EarphoneCommandLambda pendingNotifyAction = EarphoneCommandLambda.pendingNotifyAction;
        final EarphoneCommandLambda clearLinkAction = EarphoneCommandLambda.clearLinkAction;
        final EarphoneCommandLambda bleConfigAction = EarphoneCommandLambda.bleConfigAction;
        final TwsStateAction getSuppressUntilMsAction = TwsStateAction.GET_SUPPRESS_UNTIL_MS;
        // Only scope is checked for null; trace is stored exactly as given.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scope, "scope");
        // A constant tag, so it never tells two instances apart in equals.
        this.tag = "BleManager";
        this.scope = scope;
        this.trace = trace;
        this.getTwsDevice = getTwsDeviceAction;
        this.getConnectedBluetooth = getConnectedBluetoothAction;
        this.findPairedVendorDevices = findPairedDevicesAction;
        this.checkBluetoothPermission = checkBluetoothPermissionAction;
        this.isBluetoothEnabled = isBluetoothEnabledAction;
        this.isVendorDevice = pendingNotifyAction;
        this.reconcilePassive = clearLinkAction;
        this.loadDevices = bleConfigAction;
        this.getSuppressUntilMs = getSuppressUntilMsAction;
    }

    /**
     * Intrinsics.areEqual treats two nulls as equal and otherwise calls equals. Since the function
     * fields hold the same constants in every instance, the result in practice depends on scope
     * and trace.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BleManagerDeps3)) {
            return false;
        }
        final BleManagerDeps3 bleManagerDeps3 = (BleManagerDeps3)o;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.tag, bleManagerDeps3.tag) && kotlin.jvm.internal.Intrinsics.areEqual(this.scope, bleManagerDeps3.scope) && kotlin.jvm.internal.Intrinsics.areEqual(this.trace, bleManagerDeps3.trace) && kotlin.jvm.internal.Intrinsics.areEqual(this.getTwsDevice, bleManagerDeps3.getTwsDevice) && kotlin.jvm.internal.Intrinsics.areEqual(this.getConnectedBluetooth, bleManagerDeps3.getConnectedBluetooth) && kotlin.jvm.internal.Intrinsics.areEqual(this.findPairedVendorDevices, bleManagerDeps3.findPairedVendorDevices) && kotlin.jvm.internal.Intrinsics.areEqual(this.checkBluetoothPermission, bleManagerDeps3.checkBluetoothPermission) && kotlin.jvm.internal.Intrinsics.areEqual(this.isBluetoothEnabled, bleManagerDeps3.isBluetoothEnabled) && kotlin.jvm.internal.Intrinsics.areEqual(this.isVendorDevice, bleManagerDeps3.isVendorDevice) && kotlin.jvm.internal.Intrinsics.areEqual(this.reconcilePassive, bleManagerDeps3.reconcilePassive) && kotlin.jvm.internal.Intrinsics.areEqual(this.loadDevices, bleManagerDeps3.loadDevices) && kotlin.jvm.internal.Intrinsics.areEqual(this.getSuppressUntilMs, bleManagerDeps3.getSuppressUntilMs);
    }

    /**
     * Folds the field hashes in the same order as equals, multiplying the running value by 31
     * before each addition: with tag hash t and scope hash s, the first step gives t * 31 + s. Int
     * overflow wraps silently, which is harmless for a hash. Every field is dereferenced directly,
     * with no null handling.
     */
    @Override
    public final int hashCode() {
        return ((((((((((this.tag.hashCode() * 31 + this.scope.hashCode()) * 31 + this.trace.hashCode()) * 31 + this.getTwsDevice.hashCode()) * 31 + this.getConnectedBluetooth.hashCode()) * 31 + this.findPairedVendorDevices.hashCode()) * 31 + this.checkBluetoothPermission.hashCode()) * 31 + this.isBluetoothEnabled.hashCode()) * 31 + this.isVendorDevice.hashCode()) * 31 + this.reconcilePassive.hashCode()) * 31 + this.loadDevices.hashCode()) * 31 + this.getSuppressUntilMs.hashCode();
    }

    /**
     * Fields are copied into locals and appended in declaration order of the equals comparison,
     * producing "Deps(tag=BleManager, scope=..., ...)" with the short prefix "Deps" rather than
     * the class name.
     */
    @Override
    public final String toString() {
        final String tag = this.tag;
        final kotlinx.coroutines.CoroutineScope scope = this.scope;
        final BleTracer trace = this.trace;
        final kotlin.jvm.functions.Function0 getTwsDevice = this.getTwsDevice;
        final kotlin.jvm.functions.Function0 getConnectedBluetooth = this.getConnectedBluetooth;
        final kotlin.jvm.functions.Function0 findPairedVendorDevices = this.findPairedVendorDevices;
        final kotlin.jvm.functions.Function0 checkBluetoothPermission = this.checkBluetoothPermission;
        final kotlin.jvm.functions.Function0 isBluetoothEnabled = this.isBluetoothEnabled;
        final kotlin.jvm.functions.Function1 isVendorDevice = this.isVendorDevice;
        final kotlin.jvm.functions.Function1 reconcilePassive = this.reconcilePassive;
        final kotlin.jvm.functions.Function1 loadDevices = this.loadDevices;
        final kotlin.jvm.functions.Function0 getSuppressUntilMs = this.getSuppressUntilMs;
        final StringBuilder sb = new StringBuilder();
        sb.append("Deps(tag=");
        sb.append(tag);
        sb.append(", scope=");
        sb.append(scope);
        sb.append(", trace=");
        sb.append(trace);
        sb.append(", getTwsDevice=");
        sb.append(getTwsDevice);
        sb.append(", getConnectedBluetooth=");
        sb.append(getConnectedBluetooth);
        sb.append(", findPairedVendorDevices=");
        sb.append(findPairedVendorDevices);
        sb.append(", checkBluetoothPermission=");
        sb.append(checkBluetoothPermission);
        sb.append(", isBluetoothEnabled=");
        sb.append(isBluetoothEnabled);
        sb.append(", isVendorDevice=");
        sb.append(isVendorDevice);
        sb.append(", reconcilePassive=");
        sb.append(reconcilePassive);
        sb.append(", loadDevices=");
        sb.append(loadDevices);
        sb.append(", getSuppressUntilMs=");
        sb.append(getSuppressUntilMs);
        sb.append(")");
        return sb.toString();
    }
}
