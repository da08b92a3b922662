package com.galtavo.recorder

import android.media.AudioRecord
import androidx.lifecycle.LiveData

/**
 * Where a [WaveRecorder] takes its sound from: builds the AudioRecord and decides when it may start.
 */
abstract class AudioRecordSource {
    private var mBleConnect: LiveData<Int>? = null
    private var mOnScoFallbackToPhoneMic: (() -> Unit)? = null

    /** 1 while the earbuds are connected, 0 otherwise. */
    protected val bleConnect: LiveData<Int>? get() = mBleConnect
    protected val onScoFallbackToPhoneMic: (() -> Unit)? get() = mOnScoFallbackToPhoneMic

    fun setBleConnect(bleConnect: LiveData<Int>?) {
        mBleConnect = bleConnect
    }

    fun setOnScoFallbackToPhoneMic(callback: (() -> Unit)?) {
        mOnScoFallbackToPhoneMic = callback
    }

    abstract fun buildAudioRecord(config: WaveConfig, bufferSize: Int): AudioRecord

    /** Runs [call] once the source is ready to record. */
    open fun startRecord(call: () -> Unit) {
        call.invoke()
    }

    open fun closeSco() {}
}
