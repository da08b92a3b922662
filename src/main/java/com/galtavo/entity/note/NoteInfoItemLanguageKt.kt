/*
 * Fills in missing item source languages from the note-level langCn, but only for the five call
 * and recording scenes listed below.
 */
@file:JvmName("NoteInfoItemLanguageKt")

package com.galtavo.entity.note

import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean

/**
 * 通话/录音转写等：补全各 item 的 [NoteInfoItemDetails.sourceLanguage]。
 * 已有非空白的 [LanguageBean.langCn] 则不动；空或空白则用笔记 [NoteInfo.langCn]，并保留原 [LanguageBean.langCode]；
 * 笔记语言未配置时跳过。
 */
internal fun NoteInfo.ensureItemSourceLanguageFromNoteLang() {
    // Trimmed, so a null or blank note langCn returns early and leaves every item untouched.
    val global = this.langCn?.trim().orEmpty()
    if (global.isEmpty()) return
    val scene = this.noteScene
    val shouldApply =
        scene == SceneType.CallRecording ||
            scene == SceneType.RecordingTranscription ||
            scene == SceneType.OfflineCallRecording ||
            scene == SceneType.OfflineLiveRecording ||
            scene == SceneType.OfflineTranscription
    if (!shouldApply) return
    // Example: an item whose langCn is " " and whose langCode is "en" gets LanguageBean(global,
    // "en", 0). An item with a null sourceLanguage gets an empty code.
    for (item in this.noteInfoItemDetails) {
        val cn = item.sourceLanguage?.langCn?.trim().orEmpty()
        if (cn.isEmpty()) {
            val code = item.sourceLanguage?.langCode?.trim().orEmpty()
            item.sourceLanguage = LanguageBean(global, code, 0)
        }
    }
}
