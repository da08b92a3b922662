/*
 * Holds the resumption state for DeviceFinder.findDevices. On resume it stores the value, sets the
 * sign bit of label, and re-enters findDevices with a null argument and itself as the
 * continuation.
 */
package app.tws;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DevicesContinuation extends ContinuationImpl {
    public int label;
    public DeviceFinder owner;
    public final DeviceFinder outer;
    public String tag;
    public Object value;

    public DevicesContinuation(DeviceFinder deviceFinder, Continuation continuation) {
        super(continuation);
        this.outer = deviceFinder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return DeviceFinder.findDevices(this.outer, null, this);
    }
}
