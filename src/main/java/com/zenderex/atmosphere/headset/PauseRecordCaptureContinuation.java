/*
 * Carries the suspended progress of the manager's pauseRecordCapture_IoAF18A call, keeping a
 * RecordApi and two intermediate values between suspensions, and resumes that call on the owning
 * manager.
 */
package com.zenderex.atmosphere.headset;

import app.beauty.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import suspending.ContinuationImpl;
import wuqi.tool.android.sdk.RecordApi;

public final class PauseRecordCaptureContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public RecordApi recordApi;
    public Object result2;
    public Object result3;
    public final AudioVideoDeviceManagerV2Impl this$0;

    public PauseRecordCaptureContinuation(AudioVideoDeviceManagerV2Impl audioVideoDeviceManagerV2Impl, Continuation continuation) {
        super(continuation);
        this.this$0 = audioVideoDeviceManagerV2Impl;
    }

    @Override // suspending.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // The resumed value goes into result3, not result; result keeps whatever the method itself
        // stored there.
        this.result3 = obj;
        this.state |= Integer.MIN_VALUE;
        Object pauseRecordCapture_IoAF18A = this.this$0.pauseRecordCapture_IoAF18A(this);
        // A renewed suspension passes through as the bare marker; a completed value is boxed in a
        // Result.
        return pauseRecordCapture_IoAF18A == CoroutineSingletons.COROUTINE_SUSPENDED ? pauseRecordCapture_IoAF18A : new Result(pauseRecordCapture_IoAF18A);
    }
}
