/*
 * Shows ChatNoteFunVm rows as AiChatNoteView cards at least 180 pt tall. The binder owns an
 * optional upload-state callback and hands it to each view it creates, so each view can report
 * upload changes for its item.
 */
package com.galtavo.transaient.ui.chat.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ext.getPt
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm
import com.galtavo.transaient.ui.chat.chat.view.AiChatNoteView

/**
 * The callback is copied into a view only when that view is created. Assigning a new value here
 * later reaches only views created after that; holders that already exist keep the old reference.
 */
class ChatNoteItemViewBinder(
    var mUploadStateChange: ((data: ChatNoteFunVm) -> Unit)? = null
) : ItemViewBinder<ChatNoteFunVm, BaseViewHolder>() {
    override fun onBindViewHolder(holder: BaseViewHolder, item: ChatNoteFunVm) {
        (holder.itemView as AiChatNoteView).setData(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(
            AiChatNoteView(parent.context).apply {
                this.mUploadStateChange=this@ChatNoteItemViewBinder.mUploadStateChange
                // This is a floor, not a fixed size. With the wrap-content height set below,
                // longer notes can grow past 180 pt.
                minimumHeight = getPt(180)
                layoutParams = ViewGroup.LayoutParams(-1, -2)
            }
        )
    }
}
