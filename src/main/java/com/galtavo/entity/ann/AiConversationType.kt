/*
 * Holds integer conversation-type codes 1 to 5 as constants in the companion of a runtime-retained
 * annotation. Callers pass these plain Int values, and the annotation itself takes no parameters.
 */
package com.galtavo.entity.ann

@Retention(AnnotationRetention.RUNTIME)
annotation class AiConversationType {
    companion object {
        /**
         * 普通对话
         */
        const val normal_chat = 1

        /**
         * 内容总结
         */
        const val ai_chat = 2

        /**
         * 笔记助手
         */
        const val recording_notes = 3

        /**
         * 同传翻译
         */
        const val simultaneous_interpretation = 4

        /**
         * 闪念记录
         */
        const val flash_record = 5
    }
}
