package com.zenderex.atmosphere.headset;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IsInCallRecordingModeContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final AudioVideoDeviceManagerV2Impl this$0;

    public IsInCallRecordingModeContinuation(AudioVideoDeviceManagerV2Impl audioVideoDeviceManagerV2Impl, Continuation continuation) {
        super(continuation);
        this.this$0 = audioVideoDeviceManagerV2Impl;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume of this frame. The result is returned unwrapped, unlike the
        // Result-boxing continuations.
        this.state |= Integer.MIN_VALUE;
        return this.this$0.isHeadsetInCallRecordingMode(this);
    }
}
