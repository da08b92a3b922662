/*
 * Chat skill entry with title, tag and icon strings, a type, and integer display and visibility
 * codes read as flags.
 */
package com.galtavo.entity.general

import androidx.annotation.Keep

@Keep
data class ChatSkill(
    val title: String? = "",
    val tagTitle: String? = "",
    val tagIcon: String? = "",
    val icon :String? = "",
    val type:Int = 0,
    val is_display : Int = 1,
    val show_type : Int = 0,
){
    /**
     * Only is_display equal to 1 counts as displayed.
     */
    val isDisplay: Boolean get() = this.is_display == 1
    val isVipOnly: Boolean get() = this.show_type == SHOW_TYPE_VIP_ONLY

    companion object {
        const val SHOW_TYPE_ALL = 0      // 标签：全员可见
        const val SHOW_TYPE_VIP_ONLY = 1 // 标签：仅VIP
    }
}
