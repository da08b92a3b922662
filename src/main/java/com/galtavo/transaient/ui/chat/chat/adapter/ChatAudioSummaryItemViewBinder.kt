/*
 * Shows a ChatAudioSummaryFunVm row by building an AiChatAudioSummaryView in code when the holder
 * is created. On each bind it passes the item to setData, so recycled holders are refilled with
 * the new item's data.
 */
package com.galtavo.transaient.ui.chat.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.bean.ChatAudioSummaryFunVm
import com.galtavo.transaient.ui.chat.chat.view.AiChatAudioSummaryView

class ChatAudioSummaryItemViewBinder : ItemViewBinder<ChatAudioSummaryFunVm, BaseViewHolder>() {
    override fun onBindViewHolder(holder: BaseViewHolder, item: ChatAudioSummaryFunVm) {
        (holder.itemView as AiChatAudioSummaryView).setData(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(
            AiChatAudioSummaryView(parent.context).apply {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills the list width and
                // its height follows what setData lays out.
                layoutParams = ViewGroup.LayoutParams(-1, -2)
            }
        )
    }
}
