/*
 * Binds each ChatLoadingVm row in the list adapter to an AiAskChatLoadingView. The view is built
 * in code at full width and a fixed 44 pt height, and binding hands the item to the view's
 * setState.
 */
package com.galtavo.transaient.ui.chat.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ext.getPt
import com.galtavo.transaient.ext.lparams
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.bean.ChatLoadingVm
import com.galtavo.transaient.ui.chat.chat.view.AiAskChatLoadingView

class ChatAskLoadingItemViewBinder : ItemViewBinder<ChatLoadingVm, BaseViewHolder>() {
    override fun onBindViewHolder(holder: BaseViewHolder, item: ChatLoadingVm) {
        (holder.itemView as AiAskChatLoadingView).setState(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(AiAskChatLoadingView(parent.context).apply { lparams(-1, getPt(44)) })
    }
}
