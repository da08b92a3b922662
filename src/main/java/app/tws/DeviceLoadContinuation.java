/*
 * Holds the state that lets ClassicBtRecoverer.reconnectClassic suspend and resume. It keeps the
 * resumed result, the label, and the device, tag and owner fields across suspension points.
 */
package app.tws;

import com.galtavo.entity.devices.DevicesInfoBean;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeviceLoadContinuation extends ContinuationImpl {
    public DevicesInfoBean deviceInfo;
    public int label;
    public ClassicBtRecoverer owner;
    public final ClassicBtRecoverer outer;
    public Object result;
    public String tag;

    public DeviceLoadContinuation(ClassicBtRecoverer classicBtRecoverer, Continuation continuation) {
        super(continuation);
        this.outer = classicBtRecoverer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // In the Kotlin coroutine convention, setting the sign bit of label flags a resumption.
        // The method then re-enters reconnectClassic with null arguments and this object as the
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return ClassicBtRecoverer.reconnectClassic(this.outer, null, null, this);
    }
}
