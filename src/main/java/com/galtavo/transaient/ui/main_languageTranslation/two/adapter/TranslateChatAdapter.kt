/*
 * A multi-type list adapter for the translated chat rows. It also holds a mode, two request
 * objects and a timed state for its owner. Assigning updateEvent redraws the row of the old
 * event's item. It then redraws the new event's row, unless a nonzero mode filters it out. Both
 * rows are found by item id through indexOfItem.
 */
package com.galtavo.transaient.ui.main_languageTranslation.two.adapter

import androidx.recyclerview.widget.RecyclerView
import app.translate.chat.ChatListUpdateEvent
import app.translate.chat.ChatRole
import app.translate.chat.PausedState
import app.translate.chat.PlayingState
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.one.WayRequest
import app.state.TimedState
import app.state.TypedState

class TranslateChatAdapter : MultiStateAdapter() {
    /**
     * 0 means no filtering; any other value is compared with the role of PlayingState or
     * PausedState events in updateEvent.
     */
    var mode = 0

    var request: PhoneticTranslationRequest? = null

    var wayRequest: WayRequest? = null

    var state: TimedState = TypedState(0)

    var updateEvent: ChatListUpdateEvent? = ChatRole
        set(value) {
            // Events are compared with equals, so reassigning an equal event refreshes nothing.
            if (field == value) return
            val old = field
            field = value
            // The old item's row is redrawn whatever the mode, so a row leaving the playing or
            // paused state always gets rebound.
            indexOfItem(old?.item)
                .takeIf { it != -1 }
                ?.also { notifyItemChanged(it) }
            Log.e("TranslateChat", "this=${value}, its.item.id=${value?.item?.id}")
            // 指定了模式时，只刷新与该模式匹配的播放/暂停项
            if (mode != 0) {
                // Example: with mode 1, a PlayingState whose role is 2 refreshes only the old row;
                // any event that is neither PlayingState nor PausedState is skipped too.
                val matched = (value as? PlayingState)?.role == mode ||
                    (value as? PausedState)?.role == mode
                if (!matched) return
            }
            indexOfItem(value?.item)
                .takeIf { it != -1 }
                ?.also { notifyItemChanged(it) }
        }
    /**
     * Linear scan that matches by id rather than identity and returns the first hit; null item or
     * no match gives -1.
     */
    private fun indexOfItem(item: TranslateChatItem?): Int {
        if (item == null) return -1
        items
            .forEachIndexed { index, it ->
                if (it is TranslateChatItem && it.id == item.id) return index
            }
        return -1
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

    }


}
