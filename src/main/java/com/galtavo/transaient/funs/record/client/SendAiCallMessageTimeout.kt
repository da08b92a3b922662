/*
 * Waits 15000 ms, then marks speech synthesis as timed out with an empty id and logs an error. It
 * then notifies listeners with SpeechSynthesis state 1, empty bytes and empty strings.
 */
package com.galtavo.transaient.funs.record.client

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyState
import kotlinx.coroutines.delay

private class SendAiCallMessageTimeout {
    suspend operator fun invoke() {
        delay(1000 * 15L)
        StarrySky.mYyhcSpeechSynthesisState = SpeechSynthesisState.Timeout("")
        Log.e("StarrySky", "语音通话超时")
        StarrySky.mStarrySkyListenerWrapper.onStarryState(StarrySkyState.SpeechSynthesis(1, byteArrayOf(), "", ""))
    }
}
