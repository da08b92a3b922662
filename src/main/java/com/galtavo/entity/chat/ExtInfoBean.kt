/*
 * Pairs optional file entries with an Int skill type annotated AiSkillType.
 */
package com.galtavo.entity.chat

import com.galtavo.entity.ann.AiSkillType

class ExtInfoBean(
    val files: MutableList<ExtInfoMessageBean>? = null,
    @AiSkillType val skillType: Int
)
