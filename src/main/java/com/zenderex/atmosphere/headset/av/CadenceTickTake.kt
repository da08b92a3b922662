/*
 * Holds one cadence tick's PCM payload, its 20 ms frame count and a tail-padding flag.
 */
package com.zenderex.atmosphere.headset.av

data class CadenceTickTake(
    val pcm: ByteArray,
    val pcm20msFrameCount: Int,
    val partialTailPadded: Boolean,
    val pcmBytesPer20msFrame: Int = 0,
    val encoderRouteKey: String? = null,
    val downlinkChannelOverride: Int? = null,
)
