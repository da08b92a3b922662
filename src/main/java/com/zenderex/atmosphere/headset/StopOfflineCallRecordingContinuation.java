/*
 * Carries the suspended state of the manager's stopOfflineCallRecording_IoAF18A call and resumes
 * it on the owning manager.
 */
package com.zenderex.atmosphere.headset;

import app.beauty.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import suspending.ContinuationImpl;

public final class StopOfflineCallRecordingContinuation extends ContinuationImpl {

    public Object result;
    public int state;
    public final AudioVideoDeviceManagerV2Impl this$0;

    public StopOfflineCallRecordingContinuation(AudioVideoDeviceManagerV2Impl audioVideoDeviceManagerV2Impl, Continuation continuation) {
        super(continuation);
        this.this$0 = audioVideoDeviceManagerV2Impl;
    }

    @Override // suspending.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of state before re-entering the method with this continuation as its
        // only argument.
        this.state |= Integer.MIN_VALUE;
        Object stopOfflineCallRecording_IoAF18A = this.this$0.stopOfflineCallRecording_IoAF18A(this);
        // A renewed suspension is returned as the bare marker so the caller keeps waiting; a
        // finished value is boxed in a Result.
        return stopOfflineCallRecording_IoAF18A == CoroutineSingletons.COROUTINE_SUSPENDED ? stopOfflineCallRecording_IoAF18A : new Result(stopOfflineCallRecording_IoAF18A);
    }
}
