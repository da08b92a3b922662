/*
 * Plays a new chat item in the top list right away when auto-play was enabled at construction;
 * unlike the bottom callback, it has no delay.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one

import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem

class TopAutoPlayCallback(
    private val isAutoPlay: Boolean,
    private val fragment: OneWayFragment
) : (TranslateChatItem) -> Unit {
    override fun invoke(data: TranslateChatItem) {
        if (isAutoPlay) {
            fragment.binding.topRecyclerView.playItem(data)
        }
    }
}
