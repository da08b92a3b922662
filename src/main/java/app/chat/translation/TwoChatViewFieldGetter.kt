/*
 * Returns the chat view's player; kind 1 and any other kind read the same field.
 */
package app.chat.translation

import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoChatRecyclerView

class TwoChatViewFieldGetter(val view: TwoChatRecyclerView, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> view.player
        else -> view.player
    }
}
