/*
 * Sealed model of the chat input mode: text input, or voice input with an isInput flag.
 */
package com.galtavo.transaient.ui.chat.chat.view

sealed class AiChatTextModel {
    /**
     * 文本输入
     */
    object TextInput:AiChatTextModel()
    /**
     * 语音输入
     */
    data class VoiceInput(val isInput: Boolean=false):AiChatTextModel()
}
