/*
 * Shows a ChatPictureFunVm row as an AiChatPictureView built in code. The view fills the list
 * width with a wrap-content height and a 180 pt minimum, and each bind passes the item to setData.
 */
package com.galtavo.transaient.ui.chat.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ext.getPt
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.bean.ChatPictureFunVm
import com.galtavo.transaient.ui.chat.chat.view.AiChatPictureView

class ChatPictureItemViewBinder : ItemViewBinder<ChatPictureFunVm, BaseViewHolder>() {
    override fun onBindViewHolder(holder: BaseViewHolder, item: ChatPictureFunVm) {
        (holder.itemView as AiChatPictureView).setData(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(
            AiChatPictureView(parent.context).apply {
                // The minimum keeps the row 180 pt tall even when its content measures smaller.
                minimumHeight = getPt(180)
                layoutParams = ViewGroup.LayoutParams(-1, -2)
            }
        )
    }
}
