/*
 * Waits 15000 ms, then records a timeout for this id. It then distributes SpeechSynthesis state 1
 * with empty audio bytes, the id and the text.
 */
package com.galtavo.transaient.funs.record.client

import com.galtavo.transaient.funs.record.StarrySkyState
import kotlinx.coroutines.delay

private class SendAiSceneYyhcMessageTimeout(
    private val id: String,
    private val mYyhcText: String,
) {
    suspend operator fun invoke() {
        delay(1000 * 15L)
        // The state is updated before listeners are notified.
        StarrySky.mYyhcSpeechSynthesisState = SpeechSynthesisState.Timeout(id)
        StarrySky.mStarrySkyListenerWrapper.distributeStarryState(StarrySkyState.SpeechSynthesis(1, byteArrayOf(), id, mYyhcText))
    }
}
