package com.zenderex.atmosphere.headset

/**
 * One captured PCM frame with the direction it was recorded in ("UL" uplink, "DL" downlink), as
 * observeCapturedAudioFramesWithDirection emits it.
 */
class CapturedAudioFrame(val pcm: ByteArray, val audioDirection: String)
