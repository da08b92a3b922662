/*
 * Ends the current speaking turn by moving the requester to a Normal state tagged with who was
 * speaking.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one

import com.galtavo.transaient.ui.main_languageTranslation.two.ann.TranslateChatState

class SaveNoteAction(private val fragment: OneWayFragment) {
    operator fun invoke() {
        val value = fragment.mRequester.mTranslateChatState.value
        // Character1IsSpeaking maps to 1, and any other state, including null, maps to 2.
        val type = if (value is TranslateChatState.Character1IsSpeaking) 1 else 2
        val state = TranslateChatState.Normal(type)
        fragment.mRequester.changeState(
            state
        )
    }
}
