package com.zenderex.atmosphere.headset;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MelraNexModeContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final AudioVideoDeviceManagerV2Impl this$0;

    public MelraNexModeContinuation(AudioVideoDeviceManagerV2Impl audioVideoDeviceManagerV2Impl, Continuation continuation) {
        super(continuation);
        this.this$0 = audioVideoDeviceManagerV2Impl;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, and the call's value is returned as is, without Result
        // boxing.
        this.state |= Integer.MIN_VALUE;
        return this.this$0.isHeadsetInMelraNexRelatedMode(this);
    }
}
