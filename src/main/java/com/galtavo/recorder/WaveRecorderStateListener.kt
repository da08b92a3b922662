/*
 * Receives each WaveRecorder state change, posted to the main thread.
 */
package com.galtavo.recorder

fun interface WaveRecorderStateListener {
    fun onStateChange(state: RecorderState)
}
