/*
 * Chat model over note items, with an optional list of data ids.
 */
package com.galtavo.transaient.ui.chat.bean

import com.galtavo.entity.chat.MessageBean

class ChatNoteFunVm(message: MessageBean, data: List<NoteInfoItem>) :
    BaseFunChatVm<NoteInfoItem>(message, data) {

    var dataIds: List<String>? = null


}
