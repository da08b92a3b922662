/*
 * Integer channel codes for audio data transfer: left, right and both.
 */
package com.zenderex.atmosphere.headset.av

internal const val AUDIO_DATA_TRANS_CHANNEL_LEFT = 0
internal const val AUDIO_DATA_TRANS_CHANNEL_RIGHT = 1
internal const val AUDIO_DATA_TRANS_CHANNEL_DOUBLE = 2
