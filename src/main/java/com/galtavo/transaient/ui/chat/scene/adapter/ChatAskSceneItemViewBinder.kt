/*
 * Binds question messages in the chat scene list to ChatContentAskItemView, showing only
 * item.message and applying the scene background once when each view holder is created.
 */
package com.galtavo.transaient.ui.chat.scene.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.chat.view.ChatContentAskItemView

class ChatAskSceneItemViewBinder :
    ItemViewBinder<ChatVm, BaseViewHolder>() {

    override fun onBindViewHolder(holder: BaseViewHolder, item: ChatVm) {
        (holder.itemView as ChatContentAskItemView).setData(item.message)
    }

    /**
     * The background is set at creation rather than on bind, so recycled holders keep it without
     * the call being repeated for each item.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(ChatContentAskItemView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }).apply { (itemView as ChatContentAskItemView).setSceneBg() }
    }

}
