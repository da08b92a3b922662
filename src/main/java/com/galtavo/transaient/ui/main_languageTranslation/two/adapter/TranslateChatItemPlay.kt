/*
 * Represents one chat item's playback state as a closed set: Play, Down and End carry the item and
 * an integer role, while Normal carries none. isPlaying, isDown and currentRole answer state
 * queries so callers need no type checks.
 */
package com.galtavo.transaient.ui.main_languageTranslation.two.adapter

import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.IPhoneticOperateFrom

sealed class TranslateChatItemPlay(
    val item: TranslateChatItem?
) {

    @IPhoneticOperateFrom
    var from: String? = null

    val isPlaying get() = this is Play
    /**
     * Normal reaches the else branch and yields -1.
     */
    val currentRole
        get() = when (this) {
            is Play -> role
            is End -> role
            is Down -> role
            else -> -1
        }

    val isDown get() = this is Down

    class Play(item: TranslateChatItem?, val role: Int = 0) : TranslateChatItemPlay(item)

    class Down(item: TranslateChatItem?, val role: Int = 0) : TranslateChatItemPlay(item)

    class End(item: TranslateChatItem?, val role: Int = 0) : TranslateChatItemPlay(item)

    object Normal : TranslateChatItemPlay(null)

}
