/*
 * Starts a new recording for the second speaker, then sets the requester's state to
 * Character2IsSpeaking.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one

import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_languageTranslation.two.ann.TranslateChatState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Character2RecordingAction(private val fragment: OneWayFragment) {
    suspend operator fun invoke() {
        StarrySky.startNewRecording()
        // Switching to the main dispatcher keeps changeState on the UI thread, and it runs only
        // once startNewRecording has returned.
        withContext(Dispatchers.Main) {
            val state = TranslateChatState.Character2IsSpeaking()
            fragment.mRequester.changeState(
                state
            )
        }
    }
}
