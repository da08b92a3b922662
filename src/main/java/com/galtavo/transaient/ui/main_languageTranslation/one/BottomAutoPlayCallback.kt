/*
 * Plays a new chat item in the bottom list after a 500 ms delay, and only when auto-play was
 * enabled at construction.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one

import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem

class BottomAutoPlayCallback(
    private val fragment: OneWayFragment,
    private val isAutoPlay: Boolean
) : (TranslateChatItem) -> Unit {
    override fun invoke(data: TranslateChatItem) {
        fragment.binding.bottomRecyclerView.postDelayed({
            if (isAutoPlay) {
                fragment.binding.bottomRecyclerView.playItem(data)
            }
        }, 500)
    }
}
