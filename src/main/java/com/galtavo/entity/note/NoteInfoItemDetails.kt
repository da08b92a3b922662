/*
 * Defines one transcript segment of a note, stored as a Room row in note_item_details and also
 * mapped from JSON through Gson names. Each row points to a NoteInfo by noteId and is deleted with
 * it, while the @Ignore fields live only in memory. Boolean helpers come from plain fields: role
 * values 1, 2 and 3 and audioDirection "UL"/"DL" drive the role and direction checks.
 * hasVisibleText builds on hasPersistableText, and hasVisibleText is what list trimming elsewhere
 * uses to decide whether a segment counts as empty.
 */
package com.galtavo.entity.note

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.google.gson.annotations.SerializedName
import java.util.UUID

@Entity(
    tableName = "note_item_details",
    // 定义外键
    foreignKeys = [
        ForeignKey(
            entity = NoteInfo::class,  // 引用的父表
            parentColumns = ["noteId"], // 父表的主键列
            childColumns = ["noteId"],  // 当前表的外键列
            onDelete = ForeignKey.CASCADE // 当父表中对应行删除时，子表的对应行也会被删除
        )
    ]
) // 表名
/**
 * Gson maps details to JSON "text". It writes translation as "targetText" and reads it from either
 * "targetText" or "transText".
 */
@Keep
open class NoteInfoItemDetails(
    @SerializedName(value = "text")
    var details: String? = "", // 当前语言详情
    @SerializedName(value = "targetText", alternate = ["transText"])
    var translation: String? = "" // 目标语言详情
) {
    var speaker: String? = "" // 说话人
    var speakerId: String? = "" // 说话人Id
    var endTime: Long = 0 // 片段结束时间
    /**
     * Because the getter rewrites 0, a read cannot tell an unset start from a real value of 1;
     * toString also shows 1.
     */
    var startTime: Long = 0 // 片段开始时间，未设置（为0）时返回 1
        get() = if (field == 0L) 1L else field
    /**
     * Read from JSON "time" or "timestamp", written as "time".
     */
    @SerializedName(value = "time", alternate = ["timestamp"])
    var time: Long = 0 // 片段时间
    var noteId: String = "" // 当前片段所属note
    /**
     * The default is a fresh random UUID for each new instance, so a new object inserts as a new
     * row unless the id is overwritten.
     */
    @PrimaryKey
    var noteItemDetailsId: String = UUID.randomUUID().toString() // 当前片段Id note_item_details_id
    var noteItemDetailNetId: String = "" // 服务器ID
    // Ignore 这个的保存
    @Ignore
    var index: Int = 0 // 这个片段所在的index 从0 开始
    // 音源语言
    @Embedded(prefix = "source_") // 给字段加前缀
    var sourceLanguage: LanguageBean? = null // 音源语言 及片段的语言
    // 目的语言
    @Embedded(prefix = "target_") // 给字段加前缀
    var targetLanguage: LanguageBean? = null
    var audioLocalPath: String? = "" // 音源语言音频本地地址
    var audioDownKey: String? = "" // 音源语言下载地址
    var targetAudioLocalPath: String? = "" // TTS 目的语言音频本地地址
    var targetAudioDownKey: String? = "" // TTS 目的语言下载地址
    @Ignore
    var notesScene: SceneType? = null // 笔记App场景
    @Ignore
    var targetLangCode: String? = "" // 目的语言
    // 为1代表是左边，为2代表是右边，为3代表原文，默认为0
    var role: Int = 0
    var size: Long = 0 // 文件 audio 大小
    var longTime: Long = 0 // 文件 audio 时长
    var editable: Boolean = false
    // 一句话的emotion内容
    var emotionContent: String? = "" // 情绪
    // 一句话的emotion是否展示
    @Ignore
    var showEmotion: Boolean = false // 是否展示情绪
    @Ignore
    var tempDetails: String? = "" // 临时的编辑详情
    @Ignore
    var audioDirection: String? = ""

    companion object {
        // 常量为左
        const val ROLE_LEFT = 1
        // 常量为右
        const val ROLE_RIGHT = 2
    }

    /** 是否有非空白的 [details] 或 [translation]。 */
    fun hasPersistableText(): Boolean {
        // Copied to locals so the null check smart-casts on these mutable properties. Example:
        // details "  " with translation "hi" returns true.
        val d = details
        if (d != null && !d.isBlank()) return true
        val t = translation
        if (t != null && !t.isBlank()) return true
        return false
    }

    /** 除已持久化字段外，[tempDetails] 有内容也算“可展示”。 */
    fun hasVisibleText(): Boolean {
        // tempDetails is @Ignore, so an item can be visible yet have nothing to store. For
        // example, details "" with tempDetails "draft" is true here but false in
        // hasPersistableText.
        if (hasPersistableText()) return true
        val td = tempDetails
        if (td != null && !td.isBlank()) return true
        return false
    }

    fun setCurrentDetails(details: String) {
        this.details = details
    }

    fun theOriginal(): String {
        return details ?: ""
    }

    fun translations(): String {
        return translation ?: ""
    }

    fun isOrigin(): Boolean {
        return this.role == 3
    }

    fun isLeftRole(): Boolean {
        return this.role == 1
    }

    fun isRightRole(): Boolean {
        return this.role == 2
    }

    /**
     * Exact, case-sensitive and null-safe match through TextUtils.equals, so "ul" or " UL" give
     * false here, unlike resolveCallRecordingRoleFromAudioDirection, which trims and uppercases.
     */
    fun isUl(): Boolean {
        return TextUtils.equals(audioDirection, "UL")
    }

    fun isDl(): Boolean {
        return TextUtils.equals(audioDirection, "DL")
    }

    /**
     * Lists every field, including ignored ones; startTime goes through its getter.
     */
    override fun toString(): String {
        return "NoteInfoItemDetails(details=$details, translation=$translation, speaker=$speaker, " +
            "speakerId=$speakerId, endTime=$endTime, startTime=$startTime, time=$time, noteId='$noteId', " +
            "noteItemDetailsId='$noteItemDetailsId', noteItemDetailNetId='$noteItemDetailNetId', index=$index, " +
            "sourceLanguage=$sourceLanguage, targetLanguage=$targetLanguage, audioLocalPath=$audioLocalPath, " +
            "audioDownKey=$audioDownKey, targetAudioLocalPath=$targetAudioLocalPath, " +
            "targetAudioDownKey=$targetAudioDownKey, notesScene=$notesScene, targetLangCode=$targetLangCode, " +
            "role=$role, size=$size, longTime=$longTime, editable=$editable, emotionContent=$emotionContent, " +
            "showEmotion=$showEmotion, tempDetails=$tempDetails, audioDirection=$audioDirection)"
    }

}
