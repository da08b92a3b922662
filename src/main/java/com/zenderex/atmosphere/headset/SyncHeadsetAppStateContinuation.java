/*
 * Suspension frame for syncHeadsetAppStateInstructionCacheFromDevice that keeps only the label and
 * the resumed value.
 */
package com.zenderex.atmosphere.headset;

import kotlin.coroutines.Continuation;
import continuations.ContinuationImpl;

public final class SyncHeadsetAppStateContinuation extends ContinuationImpl {
    public int labelBits;
    public final AudioVideoDeviceManagerV2Impl manager;
    public Object result;

    public SyncHeadsetAppStateContinuation(AudioVideoDeviceManagerV2Impl manager,
        Continuation continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call for the suspend method's state machine
        this.labelBits |= Integer.MIN_VALUE;
        // Unlike the frames that wrap their result, this one returns the method's value as it is,
        // the suspended marker included.
        return this.manager.syncHeadsetAppStateInstructionCacheFromDevice(this);
    }
}
