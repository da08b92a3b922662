/*
 * Tracks one selected chat presenter. When the selection changes, it asks the list to redraw both
 * the row that lost the selection and the row that gained it, matching rows by ChatVm id. Redraws
 * are posted to the UI thread, so setSelection may be called from any thread.
 */
package com.galtavo.transaient.ui.chat.chat.adapter

import com.blankj.utilcode.util.ThreadUtils
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.chat.ChatRequest
import app.chat.ChatPresenterBase

class ChatAdapter() : MultiStateAdapter() {

    private var selection: ChatPresenterBase ?= null

    var chatRequest: ChatRequest ?= null

    fun getSelection(): ChatPresenterBase? = selection

    fun setSelection(value: ChatPresenterBase) {
        // refresh the item of the previous selection
        if (selection != null) {
            // This lookup must run before selection is reassigned below, or it would find the new
            // row instead of the old one.
            val i = getItems().indexOfFirst { item ->
                item is ChatVm && item.id == selection?.chatVm?.id
            }
            if (i != -1) {
                ThreadUtils.runOnUiThread { notifyItemChanged(i) }
            }
        }
        selection = value

        val i = getItems().indexOfFirst { item ->
            item is ChatVm && item.id == value.chatVm?.id
        }
        Log.e("ChatAdapter","value=$value $i")
        if (i != -1) {
            ThreadUtils.runOnUiThread { notifyItemChanged(i) }
        }
    }

}
