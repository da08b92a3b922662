/*
 * Carries the suspended state of the manager's
 * peekAudioVideoTranslationPlaybackModeFromEarphone_IoAF18A call and resumes it on the owning
 * manager, wrapping a completed value in a Result.
 */
package com.zenderex.atmosphere.headset;

import app.beauty.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import suspending.ContinuationImpl;

public final class PeekPlaybackModeContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final AudioVideoDeviceManagerV2Impl this$0;

    public PeekPlaybackModeContinuation(AudioVideoDeviceManagerV2Impl audioVideoDeviceManagerV2Impl, Continuation continuation) {
        super(continuation);
        this.this$0 = audioVideoDeviceManagerV2Impl;
    }

    @Override // suspending.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of state before re-entering, with this continuation as the only
        // argument.
        this.state |= Integer.MIN_VALUE;
        Object peekAudioVideoTranslationPlaybackModeFromEarphone_IoAF18A = this.this$0.peekAudioVideoTranslationPlaybackModeFromEarphone_IoAF18A(this);
        // The comparison keeps a renewed suspension from being wrapped, because the caller must
        // receive the bare COROUTINE_SUSPENDED marker to know the call is still pending.
        return peekAudioVideoTranslationPlaybackModeFromEarphone_IoAF18A == CoroutineSingletons.COROUTINE_SUSPENDED ? peekAudioVideoTranslationPlaybackModeFromEarphone_IoAF18A : new Result(peekAudioVideoTranslationPlaybackModeFromEarphone_IoAF18A);
    }
}
