/*
 * Carries the suspended state of the manager's
 * syncGetAudioVideoTranslationPlaybackModeAndCache_IoAF18A call and resumes it on the owning
 * manager.
 */
package com.zenderex.atmosphere.headset;

import app.beauty.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import suspending.ContinuationImpl;

public final class SyncTranslationPlaybackModeContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final AudioVideoDeviceManagerV2Impl this$0;

    public SyncTranslationPlaybackModeContinuation(AudioVideoDeviceManagerV2Impl audioVideoDeviceManagerV2Impl, Continuation continuation) {
        super(continuation);
        this.this$0 = audioVideoDeviceManagerV2Impl;
    }

    @Override // suspending.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of state before re-entering the method with this continuation as its
        // only argument.
        this.state |= Integer.MIN_VALUE;
        Object syncGetAudioVideoTranslationPlaybackModeAndCache_IoAF18A = this.this$0.syncGetAudioVideoTranslationPlaybackModeAndCache_IoAF18A(this);
        // The COROUTINE_SUSPENDED check returns the marker bare when the call suspends again;
        // otherwise the value is boxed in a Result for the caller.
        return syncGetAudioVideoTranslationPlaybackModeAndCache_IoAF18A == CoroutineSingletons.COROUTINE_SUSPENDED ? syncGetAudioVideoTranslationPlaybackModeAndCache_IoAF18A : new Result(syncGetAudioVideoTranslationPlaybackModeAndCache_IoAF18A);
    }
}
