/*
 * Suspension frame for prepareAudioVideoTranslationSession. It stores the Context, a payload, the
 * label and the resumed value across suspensions, then re-enters the method on resume.
 */
package com.zenderex.atmosphere.headset;

import android.content.Context;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PrepareAudioVideoTranslationContinuation extends ContinuationImpl {
    public Context context;
    public Object payload;
    public int labelBits;
    public final AudioVideoDeviceManagerV2Impl manager;
    public Object result;

    public PrepareAudioVideoTranslationContinuation(AudioVideoDeviceManagerV2Impl manager, Continuation continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call for the suspend method's state machine
        this.labelBits |= Integer.MIN_VALUE;
        // Null replaces both leading arguments; the Context and payload kept across the suspension
        // are the ones in this frame's fields.
        return this.manager.prepareAudioVideoTranslationSession(null, null, this);
    }
}
