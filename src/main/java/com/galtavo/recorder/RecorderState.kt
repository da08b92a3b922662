/*
 * Models the recorder's lifecycle as a closed set of parcelable states, each with a fixed integer
 * code that Int.toRecorderState maps back to a state.
 */
package com.galtavo.recorder

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
sealed class RecorderState(val code: Int) : Parcelable {
    /**
     * True only for RECORDING, so PAUSE and SKIPPING_SILENCE both count as not recording.
     */
    val isRecording get() = this == RECORDING

    @Parcelize
    data class Prepare(val mSessionId: Int) : RecorderState(0), Parcelable

    @Parcelize
    data object RECORDING : RecorderState(1), Parcelable

    @Parcelize
    data object PAUSE : RecorderState(2), Parcelable

    @Parcelize
    data object STOP : RecorderState(3), Parcelable

    @Parcelize
    data object ERROR : RecorderState(4), Parcelable

    /**
     * 检测到静音，正在跳过
     */
    @Parcelize
    data object SKIPPING_SILENCE : RecorderState(5), Parcelable

    @Parcelize
    data object IDLE : RecorderState(-1), Parcelable
}
