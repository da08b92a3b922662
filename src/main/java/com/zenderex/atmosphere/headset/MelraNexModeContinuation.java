/*
 * Keeps the resumed value and state for the manager's isHeadsetInMelraNexRelatedMode suspend call
 * and re-enters that call when resumed.
 */
package com.zenderex.atmosphere.headset;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MelraNexModeContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final AudioVideoDeviceManagerV2Impl manager;

    public MelraNexModeContinuation(AudioVideoDeviceManagerV2Impl manager, Continuation continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of state, then re-enters with this continuation as the only argument.
        this.state |= Integer.MIN_VALUE;
        return this.manager.isHeadsetInMelraNexRelatedMode(this);
    }
}
