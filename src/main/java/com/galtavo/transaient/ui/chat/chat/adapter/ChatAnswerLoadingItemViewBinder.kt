/*
 * Renders ChatLoadingVm items as AiChatLoadingView rows. The view is created without layout
 * params, and each bind hands the whole item to setState.
 */
package com.galtavo.transaient.ui.chat.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.bean.ChatLoadingVm
import com.galtavo.transaient.ui.chat.chat.view.AiChatLoadingView

class ChatAnswerLoadingItemViewBinder: ItemViewBinder<ChatLoadingVm, BaseViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val holder = BaseViewHolder(AiChatLoadingView(parent.context))
        return holder
    }

    /**
     * Rebinding a recycled row calls setState again with the new item.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, item: ChatLoadingVm) {
        (holder.itemView as AiChatLoadingView).setState(item)

    }

}
