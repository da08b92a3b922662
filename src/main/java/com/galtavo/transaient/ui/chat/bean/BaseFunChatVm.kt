/*
 * Chat model holding a typed list of function items; skill type defaults to 0 and conversation
 * type to 1.
 */
package com.galtavo.transaient.ui.chat.bean

import com.galtavo.entity.ann.AiConversationType
import com.galtavo.entity.ann.AiSkillType
import com.galtavo.entity.chat.MessageBean

open class BaseFunChatVm<T : BaseFunItem>(model: MessageBean, val data: List<T>) :
    BaseChatVm(model) {
    @AiSkillType
    var skillType: Int = 0


    @AiConversationType
    var type: Int = 1
}
