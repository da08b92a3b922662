/*
 * Holds display data for one teacher agent; only bgUrl can be reassigned after construction.
 */
package com.galtavo.entity.chat

import androidx.annotation.Keep

@Keep
data class AiTeacherAgentSceneBean(
    val title: String? = "",//老师名称
    val subTitle: String? = "",//老师
    val icon: String = "",//老师头像
    val agentType: String = "",//老师智能体id
    val introduce: String? = "",//作者自述
    var bgUrl:String? = ""
)
