/*
 * Gives back the player held by the chat view; kind 1 and every other kind read the same field.
 */
package app.chat.translation

import app.audio2.AudioControl
import com.galtavo.transaient.ui.main_languageTranslation.two.view.RandomTwoChatRecyclerView

class RandomChatViewFieldGetter(val view: RandomTwoChatRecyclerView, val kind: Int) : () -> AudioControl? {
    override fun invoke(): AudioControl? = when (kind) {
        1 -> view.player
        else -> view.player
    }
}
