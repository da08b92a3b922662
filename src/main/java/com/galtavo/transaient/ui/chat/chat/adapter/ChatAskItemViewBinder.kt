/*
 * Renders ChatVm question items as ChatContentAskItemView rows that fill the parent's width and
 * wrap their height. No click handling is attached to these rows.
 */
package com.galtavo.transaient.ui.chat.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.chat.view.ChatContentAskItemView

class ChatAskItemViewBinder: ItemViewBinder<ChatVm, BaseViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val holder = BaseViewHolder(ChatContentAskItemView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
        return holder
    }

    /**
     * Only item.message reaches the view, so type and other ChatVm fields play no part in how the
     * row is drawn.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, item: ChatVm) {
        (holder.itemView as ChatContentAskItemView).setData(item.message)
    }

}
