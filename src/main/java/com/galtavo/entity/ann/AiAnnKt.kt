/*
 * Maps an AI skill code to a localized message from the application's string resources. Codes 2
 * and 6 share the notes message, and any unlisted code gets the chat message.
 */
@file:JvmName("AiAnnKt")

package com.galtavo.entity.ann

import com.blankj.utilcode.util.Utils
import com.galtavo.string.R

/**
 * For example, 0 (default_) and 5 (ai_foreign_teacher) both reach else and return the chat
 * message.
 */
fun Int.toStringFunMsg(): String {
    return when (this) {
        AiSkillType.audio_summary -> Utils.getApp().getString(R.string.entity_translate_record_and_summarize)
        AiSkillType.summary_of_notes, AiSkillType.flash_notes -> Utils.getApp().getString(R.string.entity_analyze_notes_and_summarize)
        AiSkillType.text_recognition -> Utils.getApp().getString(R.string.entity_extract_text_from_image)
        AiSkillType.photo_translation -> Utils.getApp().getString(R.string.entity_translate_text_from_image)
        else -> Utils.getApp().getString(R.string.entity_come_to_chat)
    }
}
