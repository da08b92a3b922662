/*
 * Suspension frame for enterAudioVideoTranslationModeAndStartCapture_IoAF18A that holds only the
 * label and the resumed value. On resume it runs the method again and passes its outcome back.
 */
package com.zenderex.atmosphere.headset;

import results.ResultWrapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import continuations.ContinuationImpl;

public final class EnterAudioVideoTranslationContinuation extends ContinuationImpl {
    public int labelBits;
    public final AudioVideoDeviceManagerV2Impl manager;
    public Object result;

    public EnterAudioVideoTranslationContinuation(AudioVideoDeviceManagerV2Impl manager,
        Continuation continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call for the suspend method's state machine
        this.labelBits |= Integer.MIN_VALUE;
        Object enterAudioVideoTranslationModeAndStartCapture_IoAF18A = this.manager
            .enterAudioVideoTranslationModeAndStartCapture_IoAF18A(this);
        // The suspended marker is returned as it is so that the caller keeps waiting; any finished
        // value is boxed in ResultWrapper before it goes back up the chain.
        return enterAudioVideoTranslationModeAndStartCapture_IoAF18A == CoroutineSingletons.COROUTINE_SUSPENDED
            ? enterAudioVideoTranslationModeAndStartCapture_IoAF18A
            : new ResultWrapper(enterAudioVideoTranslationModeAndStartCapture_IoAF18A);
    }
}
