package com.zenderex.atmosphere.headset

/**
 * This is suspend-style: the method returns the value or COROUTINE_SUSPENDED, and resumes through
 * the continuation.
 */
interface SoundEffectSupportQuery {
    suspend fun supportedSoundEffect(): Any?
}
