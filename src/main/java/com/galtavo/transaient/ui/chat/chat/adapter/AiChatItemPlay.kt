/*
 * Sealed chat-item play states: Normal carries no ChatVm, while Play and Down each wrap one.
 */
package com.galtavo.transaient.ui.chat.chat.adapter

import com.galtavo.transaient.ui.chat.bean.ChatVm

sealed class AiChatItemPlay(val vm: ChatVm?) {

    object Normal : AiChatItemPlay(null)

    class Play(vm: ChatVm) : AiChatItemPlay(vm)

    class Down(vm: ChatVm) : AiChatItemPlay(vm)

}
