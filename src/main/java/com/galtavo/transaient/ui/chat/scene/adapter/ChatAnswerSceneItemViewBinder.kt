/*
 * Binds answer messages in the chat scene list to ChatSceneAnswerItemView. Each view is created
 * full-width with wrap-content height, and on every bind it is told whether it is the list's last
 * row.
 */
package com.galtavo.transaient.ui.chat.scene.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.scene.view.ChatSceneAnswerItemView

class ChatAnswerSceneItemViewBinder(
    val playCall: (ChatVm) -> Unit
) :
    ItemViewBinder<ChatVm, BaseViewHolder>() {

    override fun onBindViewHolder(holder: BaseViewHolder, item: ChatVm) {
        // The holder's position is compared with itemCount - 1, so with 5 items only position 4
        // gets true. The flag is only recomputed on bind, so a former last row keeps true until it
        // is rebound.
        val position = getPosition(holder)
        (holder.itemView as ChatSceneAnswerItemView).bindEvent(adapter.itemCount - 1 == position, item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(ChatSceneAnswerItemView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        })
    }
}
