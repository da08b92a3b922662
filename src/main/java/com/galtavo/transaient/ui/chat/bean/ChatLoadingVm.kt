/*
 * Chat model for a loading row, built on a newly created MessageBean.
 */
package com.galtavo.transaient.ui.chat.bean

import com.galtavo.entity.chat.MessageBean
import com.galtavo.transaient.proider.net.chat.ChatEvent

class ChatLoadingVm() : BaseChatVm(MessageBean.create()) {
    var currentEvent: ChatEvent? = null
}
