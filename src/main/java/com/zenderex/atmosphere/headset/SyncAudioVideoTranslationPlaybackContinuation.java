/*
 * Suspension frame for syncSetAudioVideoTranslationPlaybackModeByCache_IoAF18A, which keeps only
 * the label and the resumed value. On resume it calls the manager's method again and passes the
 * outcome upward.
 */
package com.zenderex.atmosphere.headset;

import results.ResultWrapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import continuations.ContinuationImpl;

public final class SyncAudioVideoTranslationPlaybackContinuation extends ContinuationImpl {
    public int labelBits;
    public final AudioVideoDeviceManagerV2Impl manager;
    public Object result;

    public SyncAudioVideoTranslationPlaybackContinuation(AudioVideoDeviceManagerV2Impl manager,
        Continuation continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call for the suspend method's state machine
        this.labelBits |= Integer.MIN_VALUE;
        Object syncSetAudioVideoTranslationPlaybackModeByCache_IoAF18A = this.manager
            .syncSetAudioVideoTranslationPlaybackModeByCache_IoAF18A(this);
        // While the method is still suspended, the marker goes back unchanged so that the caller
        // keeps waiting; a completed value is boxed in ResultWrapper, so a finished result is
        // never mistaken for the marker.
        return syncSetAudioVideoTranslationPlaybackModeByCache_IoAF18A == CoroutineSingletons.COROUTINE_SUSPENDED
            ? syncSetAudioVideoTranslationPlaybackModeByCache_IoAF18A
            : new ResultWrapper(syncSetAudioVideoTranslationPlaybackModeByCache_IoAF18A);
    }
}
