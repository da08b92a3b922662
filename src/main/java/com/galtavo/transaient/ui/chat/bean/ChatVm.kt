/*
 * Chat model for an ordinary message. It holds the current chat event, a recommend-stream flag,
 * optional raw bytes, an optional agent model and a link to another chat model.
 */
package com.galtavo.transaient.ui.chat.bean

import com.galtavo.entity.ann.AiConversationType
import com.galtavo.entity.ann.AiSkillType
import com.galtavo.entity.chat.MessageBean
import com.galtavo.entity.general.AgentModel
import com.galtavo.transaient.proider.net.chat.ChatEvent

class ChatVm(message: MessageBean) : BaseChatVm(message) {
    var currentEvent: ChatEvent? = null
    var recommendStream: Boolean = false
    var bytes: ByteArray? = null

    /**
     * The conversation type defaults to 1 and the skill type to 0, matching the defaults in
     * BaseFunChatVm.
     */
    @AiConversationType
    var type: Int = 1

    @AiSkillType
    var skillType: Int = 0
    var mAgentModel: AgentModel? = null
    var askChatVm: BaseChatVm? = null
}
