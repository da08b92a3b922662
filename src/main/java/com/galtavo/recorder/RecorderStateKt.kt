/*
 * Maps an integer code back to a RecorderState; code 0 gives Prepare(0), and unknown codes fall
 * back to ERROR.
 */
package com.galtavo.recorder

fun Int.toRecorderState(): RecorderState =
    when (this) {
        0 -> RecorderState.Prepare(0)
        1 -> RecorderState.RECORDING
        2 -> RecorderState.PAUSE
        3 -> RecorderState.STOP
        4 -> RecorderState.ERROR
        5 -> RecorderState.SKIPPING_SILENCE
        -1 -> RecorderState.IDLE
        else -> RecorderState.ERROR
    }
