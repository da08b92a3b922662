/*
 * Holds the microphone, speaker and camera switch states for a video call, starting with
 * microphone and speaker on and camera off.
 */
package com.galtavo.entity.general

import androidx.annotation.Keep

@Keep
data class VideoCall(
    val microphone: Boolean = true,//麦克风状态
    val speaker: Boolean = true,//扬声器状态
    val camera: Boolean = false//摄像头状态
)
