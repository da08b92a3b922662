/*
 * Chat translation states stamped with construction time in milliseconds; Normal's generated
 * equality compares only type, ignoring time.
 */
package com.galtavo.transaient.ui.main_languageTranslation.two.ann

sealed class TranslateChatState(val time: Long) {
    data class Normal(val type: Int = 0) : TranslateChatState(System.currentTimeMillis())
    class Character1IsSpeaking : TranslateChatState(System.currentTimeMillis())
    class Character2IsSpeaking : TranslateChatState(System.currentTimeMillis())
}
