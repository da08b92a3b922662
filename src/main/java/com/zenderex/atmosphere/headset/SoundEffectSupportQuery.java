package com.zenderex.atmosphere.headset;

import kotlin.coroutines.Continuation;

/**
 * This is suspend-style: the method returns the value or COROUTINE_SUSPENDED, and resumes through
 * the continuation.
 */
public interface SoundEffectSupportQuery {
    Object supportedSoundEffect(Continuation continuation);
}
