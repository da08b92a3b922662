/*
 * Waits 15000 ms, then distributes SpeechSynthesis state 1 with empty audio bytes, this id and the
 * text.
 */
package com.galtavo.transaient.funs.record.client

import com.galtavo.transaient.funs.record.StarrySkyState
import kotlinx.coroutines.delay

private class SendYyhcMessageTimeout(
    private val id: String,
    private val mYyhcText: String,
) {
    suspend operator fun invoke() {
        delay(1000 * 15L)
        StarrySky.mStarrySkyListenerWrapper.distributeStarryState(StarrySkyState.SpeechSynthesis(1, byteArrayOf(), id, mYyhcText))
        // The timeout state is set only after listeners have been notified.
        StarrySky.mYyhcSpeechSynthesisState = SpeechSynthesisState.Timeout(id)
    }
}
