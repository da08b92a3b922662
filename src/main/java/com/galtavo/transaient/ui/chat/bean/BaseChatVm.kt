/*
 * Chat list model around a MessageBean, with a fresh random UUID id per instance.
 */
package com.galtavo.transaient.ui.chat.bean

import com.galtavo.entity.VM
import com.galtavo.entity.chat.MessageBean
import java.util.UUID

open class BaseChatVm(var message: MessageBean) : VM<MessageBean>(message) {
    var id: String = UUID.randomUUID().toString();
    var problem: String? = ""
    var icon: String? = ""
}
