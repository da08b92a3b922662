/*
 * Suspension frame for AudioVideoDeviceManagerV2Impl.ensureEarphoneReadyForPrepare. Between
 * suspensions it keeps the device name, earphone address, label and resumed value, and it
 * re-enters the method when resumed.
 */
package com.zenderex.atmosphere.headset;

import kotlin.coroutines.Continuation;
import continuations.ContinuationImpl;

public final class EnsureEarphoneReadyContinuation extends ContinuationImpl {
    public String deviceName;
    public String earphoneAddress;
    public int labelBits;
    public final AudioVideoDeviceManagerV2Impl manager;
    public Object result;

    public EnsureEarphoneReadyContinuation(AudioVideoDeviceManagerV2Impl manager,
        Continuation continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call for the suspend method's state machine
        this.labelBits |= Integer.MIN_VALUE;
        // Passes null for the three leading arguments; the state kept across the suspension is in
        // this frame's fields.
        return this.manager.ensureEarphoneReadyForPrepare(null, null, null, this);
    }
}
