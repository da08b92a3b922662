/*
 * Keeps the resumed value and state for the manager's isHeadsetInCallRecordingMode suspend call
 * and re-enters that call on the manager when resumed.
 */
package com.zenderex.atmosphere.headset;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IsInCallRecordingModeContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final AudioVideoDeviceManagerV2Impl manager;

    public IsInCallRecordingModeContinuation(AudioVideoDeviceManagerV2Impl manager, Continuation continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of state before re-entering, passing this continuation as the only
        // argument.
        this.state |= Integer.MIN_VALUE;
        return this.manager.isHeadsetInCallRecordingMode(this);
    }
}
