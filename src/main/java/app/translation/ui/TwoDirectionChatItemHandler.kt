/*
 * Adapts a two-direction chat recycler view into a chat item callback that plays the item's audio
 * through that view. Every branch, for any value of kind, makes this same playAudio call.
 */
package app.translation.ui

import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.one.view.TwoDirectionChatRecyclerView

internal class TwoDirectionChatItemHandler(
    private val recyclerView: TwoDirectionChatRecyclerView,
    private val kind: Int,
) : (TranslateChatItem) -> Unit {
    override fun invoke(item: TranslateChatItem) {
        when (kind) {
            1 -> {
                if (kind == 0) recyclerView.playAudio(item) else recyclerView.playAudio(item)
            }
            else -> {
                if (kind == 0) recyclerView.playAudio(item) else recyclerView.playAudio(item)
            }
        }
    }
}
