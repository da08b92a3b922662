package com.zenderex.atmosphere.headset;

import results.ResultWrapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import continuations.ContinuationImpl;

/**
 * Frame for syncGetRemoteWelnoVelOutputModeFromEarphone_IoAF18A. The only state it keeps is
 * the label and the last resumed value.
 */
public final class SyncRemoteWelnoVelModeContinuation extends ContinuationImpl {
    public int labelBits;
    public final AudioVideoDeviceManagerV2Impl manager;
    public Object result;

    public SyncRemoteWelnoVelModeContinuation(AudioVideoDeviceManagerV2Impl manager,
        Continuation continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call for the suspend method's state machine
        this.labelBits |= Integer.MIN_VALUE;
        Object syncGetRemoteWelnoVelOutputModeFromEarphone_IoAF18A = this.manager
            .syncGetRemoteWelnoVelOutputModeFromEarphone_IoAF18A(this);
        // COROUTINE_SUSPENDED passes through unwrapped so the caller suspends too. Any finished
        // value is boxed in a ResultWrapper for the caller.
        return syncGetRemoteWelnoVelOutputModeFromEarphone_IoAF18A == CoroutineSingletons.COROUTINE_SUSPENDED
            ? syncGetRemoteWelnoVelOutputModeFromEarphone_IoAF18A
            : new ResultWrapper(syncGetRemoteWelnoVelOutputModeFromEarphone_IoAF18A);
    }
}
