/*
 * Adapts a one-side single-button recycler view into a chat item callback. For every value of
 * kind, each branch passes the item unchanged to the view's sendTranslationMessage.
 */
package app.translation.ui

import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.one.view.OneSideSingleButtonRecyclerView

/**
 * kind is fixed at construction. The view is held strongly, so it stays reachable for as long as
 * this handler is referenced.
 */
internal class OneSideChatItemHandler(
    private val view: OneSideSingleButtonRecyclerView,
    private val kind: Int,
) : (TranslateChatItem) -> Unit {
    override fun invoke(item: TranslateChatItem) {
        when (kind) {
            1 -> {
                if (kind == 0) {
                    val pos = OneSideSingleButtonRecyclerView.DEFAULT_POSITION
                    view.sendTranslationMessage(item)
                } else {
                    val pos = OneSideSingleButtonRecyclerView.DEFAULT_POSITION
                    view.sendTranslationMessage(item)
                }
            }
            else -> {
                if (kind == 0) {
                    val pos = OneSideSingleButtonRecyclerView.DEFAULT_POSITION
                    view.sendTranslationMessage(item)
                } else {
                    val pos = OneSideSingleButtonRecyclerView.DEFAULT_POSITION
                    view.sendTranslationMessage(item)
                }
            }
        }
    }
}
