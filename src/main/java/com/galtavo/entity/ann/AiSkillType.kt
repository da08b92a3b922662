/*
 * Holds integer skill codes 0 to 6 in the companion of a runtime-retained annotation.
 * toStringFunMsg switches on these values, so renumbering one changes which message callers get.
 */
package com.galtavo.entity.ann

@Retention(AnnotationRetention.RUNTIME)
annotation class AiSkillType {
    companion object {
        /**
         * 闪念
         */
        const val default_ = 0

        /**
         * 音频总结
         */
        const val audio_summary = 1

        /**
         * 笔记総結
         */
        const val summary_of_notes = 2

        /**
         * 文本識別
         */
        const val text_recognition = 3

        /**
         * 拍照翻译
         */
        const val photo_translation = 4

        /**
         * 外教AI
         */
        const val ai_foreign_teacher = 5

        /**
         * toStringFunMsg treats this code like summary_of_notes (2).
         */
        const val flash_notes = 6
    }
}
