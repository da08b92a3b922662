/*
 * Carries the suspended state of the manager's deleteMelraNex_BWLJW6A call and resumes that call
 * on the owning manager.
 */
package com.zenderex.atmosphere.headset;

import app.beauty.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import suspending.ContinuationImpl;

public final class DeleteMelraNexContinuation extends ContinuationImpl {

    public Object result;
    public int state;
    public final AudioVideoDeviceManagerV2Impl this$0;

    public DeleteMelraNexContinuation(AudioVideoDeviceManagerV2Impl audioVideoDeviceManagerV2Impl, Continuation continuation) {
        super(continuation);
        this.this$0 = audioVideoDeviceManagerV2Impl;
    }

    @Override // suspending.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        Object deleteMelraNex_BWLJW6A = this.this$0.deleteMelraNex_BWLJW6A(0, null, 0, this);
        // A renewed suspension passes through as the bare marker; a finished value is boxed in a
        // Result, so a completed delete reaches the caller wrapped.
        return deleteMelraNex_BWLJW6A == CoroutineSingletons.COROUTINE_SUSPENDED ? deleteMelraNex_BWLJW6A : new Result(deleteMelraNex_BWLJW6A);
    }
}
