/*
 * Carries the suspended state of the manager's syncEnsureWelnoVelPlaybackModeByCache_IoAF18A call
 * and resumes it on the owning manager.
 */
package com.zenderex.atmosphere.headset;

import app.beauty.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import suspending.ContinuationImpl;

public final class SyncWelnoVelPlaybackContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final AudioVideoDeviceManagerV2Impl this$0;

    public SyncWelnoVelPlaybackContinuation(AudioVideoDeviceManagerV2Impl audioVideoDeviceManagerV2Impl, Continuation continuation) {
        super(continuation);
        this.this$0 = audioVideoDeviceManagerV2Impl;
    }

    @Override // suspending.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of state before re-entering with this continuation as the only
        // argument.
        this.state |= Integer.MIN_VALUE;
        Object syncEnsureWelnoVelPlaybackModeByCache_IoAF18A = this.this$0.syncEnsureWelnoVelPlaybackModeByCache_IoAF18A(this);
        // A renewed suspension passes through as the bare marker; a completed value is boxed in a
        // Result.
        return syncEnsureWelnoVelPlaybackModeByCache_IoAF18A == CoroutineSingletons.COROUTINE_SUSPENDED ? syncEnsureWelnoVelPlaybackModeByCache_IoAF18A : new Result(syncEnsureWelnoVelPlaybackModeByCache_IoAF18A);
    }
}
