/*
 * Starts a fresh recording for the first speaker, then switches the fragment's requester to the
 * Character1IsSpeaking state.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one

import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_languageTranslation.two.ann.TranslateChatState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Character1RecordingAction(private val fragment: OneWayFragment) {
    suspend operator fun invoke() {
        StarrySky.startNewRecording()
        // The state changes on the main dispatcher, and only after startNewRecording returns,
        // whatever thread called invoke.
        withContext(Dispatchers.Main) {
            fragment.mRequester.changeState(
                TranslateChatState.Character1IsSpeaking()
            )
        }
    }
}
