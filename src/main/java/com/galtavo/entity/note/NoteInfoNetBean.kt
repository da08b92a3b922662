/*
 * Maps a cloud note record, as filled in by Gson, into a local NoteInfo. toNoteInfo picks a branch
 * from the scene decoded out of sceneCode. Each branch either keeps the raw text as a preview,
 * when called with "search", or parses text as JSON into item details, filling in audio keys,
 * languages and times from the record's own fields. A last step then copies the shared metadata
 * onto the result for every scene: version, size, task info, title, images, and times turned from
 * seconds into milliseconds. localId, startTime and images are mutable fields outside the
 * constructor, and toNoteInfo reads them, so they must be set before it runs.
 */
package com.galtavo.entity.note

import android.text.TextUtils
import androidx.room.Ignore
import com.blankj.utilcode.util.GsonUtils
import com.galtavo.entity.ann.NoteState
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.toSceneType
import com.galtavo.entity.audio.LanguageBean
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * Wire form of a cloud note. timestamp, modifyTimestamp and longTime are treated as seconds and
 * multiplied by 1000 in toNoteInfo. text holds a JSON payload whose shape depends on the scene, or
 * is used verbatim as the preview for search results.
 */
data class NoteInfoNetBean(
    val id: String,//网络主键
    val noteType: Int,
    val langCode: String? = "",
    val targetLangCode: String? = "",
    val targetLangCn: String? = "",
    val langCn: String? = "",
    val title: String? = "",
    val timestamp: Long,
    val audioUrl: String? = "",
    val speaker: String? = "",
    val translation: String? = "",
    val text: String,
    val sceneCode: String,
    val modifyTimestamp: Long,
    @SerializedName(value = "contentVersion", alternate = ["contentCode"])
    val contentCode: Int,
    val size: Long = 0,
    val targetContents: TargetContents? = null,
    val longTime: Long = 0,
    val thirdTaskStatus: Int,
    val thirdTaskId: String,
    @Deprecated(message = "版本修改")
    val colorTag: String? = "",
    val emojiTag: String? = "",
    val colorTemplateTag: String? = "",
) {
    @Ignore
    @SerializedName(value = "contentUuid")
    var localId: String? = null

    /**
     * Filled from genTime. A positive value is preferred over timestamp as the fallback given to
     * the segment time sanitizer, and it is multiplied by 1000L into NoteInfo.genTime.
     */
    @SerializedName(value = "genTime")
    var startTime: Int = 0

    /** 云端返回的图片列表，映射到Local */
    var images: List<ElneZoImageBean>? = null

    /**
     * Any from other than "search" parses the full content. With "search", most branches only set
     * preview to the raw text.
     */
    fun toNoteInfo(from: String): NoteInfo {
        val noteTypeValue = noteType
        val versionCode = contentCode
        val sizeValue = size
        // longTime arrives in seconds, so 90 becomes 90000. It is stored per offline item and, as
        // a string, on the note.
        val longTimeValue = longTime * 1000
        val thirdTaskIdValue = thirdTaskId
        val thirdTaskStatusValue = thirdTaskStatus
        // These local copies win over same-named members of the NoteInfoItemDetails receivers in
        // the apply blocks below, because Kotlin resolves a local variable before an implicit
        // receiver's member.
        val langCn = langCn
        val targetLangCn = targetLangCn
        return NoteInfo().also {
            it.noteNetId = id
            it.noteType = noteTypeValue
            // A null or empty localId leaves noteId at NoteInfo's default.
            if (!TextUtils.isEmpty(localId)) {
                it.noteId = this.localId
            }

            it.noteState = NoteState.CloudNoteState

            it.noteScene = sceneCode.toSceneType()
            // Interpretation-style scenes: text is a JSON array of NoteInfoItemDetails, which are
            // used as parsed and then patched in place.
            if (it.noteScene == SceneType.SimultaneousInterpretation || it.noteScene == SceneType.WelnoVel ||
                it.noteScene == SceneType.AudioVideoTranslation
            ) {
                val text = text
                if (TextUtils.equals(from, "search")) {
                    it.preview = text
                } else {
                    // A malformed payload is printed and replaced by an empty list, so the note
                    // still maps, with no segments.
                    it.setNoteInfoItemDetails(
                        try {
                            Gson().fromJson<List<NoteInfoItemDetails>>(
                                text,
                                object : TypeToken<List<NoteInfoItemDetails>>() {}.type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            emptyList()
                        })

                    // 优先使用接口返回的 genTime，否则用 timestamp 兜底
                    val fallbackGenTimeMs = (startTime.takeIf { time -> time > 0 } ?: timestamp.toInt()).toLong()
                    // Items carry milliseconds, and startTime and endTime are cut to whole seconds
                    // here, so 65400 becomes 65.
                    it.noteInfoItemDetails.forEach { detail ->
                        detail.audioDownKey = audioUrl
                        detail.sourceLanguage = LanguageBean(langCn.orEmpty(), langCode.orEmpty())
                        detail.targetLanguage =
                            LanguageBean(targetLangCn.orEmpty(), targetLangCode.orEmpty())
                        detail.startTime /= 1000
                        detail.endTime /= 1000
                        // 优先取 time，其次 endTime、startTime，再修正异常值
                        val rawTimeSeconds: Long =
                            if (detail.time > 0) detail.time
                            else if (detail.endTime > 0) detail.endTime
                            else if (detail.startTime > 1) detail.startTime
                            else 0
                        // The raw offset is time if positive, else endTime if positive, else
                        // startTime only when above 1, else 0. For example time 0 and endTime 12
                        // give 12. The helper gets it together with the fallback generation time.
                        detail.time = NoteSegmentTimeUtils.sanitizeSegmentOffsetSeconds(
                            rawTimeSeconds,
                            fallbackGenTimeMs
                        )
                    }
                }
            } else if (it.noteScene == SceneType.PhoneticTranslation || it.noteScene == SceneType.VideoTranscription
            ) {
                // Here text is a JSON array of TargetContents, and a new NoteInfoItemDetails is
                // built for each entry.
                val text = text
                if (TextUtils.equals(from, "search")) {
                    it.preview = text
                } else {
                    val targetContentsList: List<TargetContents>? =
                        try {
                            Gson().fromJson<List<TargetContents>>(
                                text,
                                object : TypeToken<List<TargetContents>>() {}.type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            emptyList<TargetContents>()
                        }

                    // orEmpty covers Gson returning null, which it does for empty input.
                    it.setNoteInfoItemDetails(targetContentsList.orEmpty().map { content ->
                        NoteInfoItemDetails().also { detail ->
                            detail.details = content.text.orEmpty()
                            detail.translation = content.targetText.orEmpty()
                            detail.audioDownKey = content.audioUrl
                            detail.targetAudioDownKey = content.targetAudioUrl.orEmpty()
                            // Each language is built inside runCatching, so a failure leaves that
                            // field at its default without dropping the item.
                            runCatching {
                                detail.sourceLanguage = LanguageBean(
                                    content.langCn.orEmpty(),
                                    content.langCode.orEmpty()
                                )
                            }
                            runCatching {
                                detail.targetLanguage = LanguageBean(
                                    content.targetLangCn.orEmpty(),
                                    content.targetLangCode.orEmpty()
                                )
                            }
                            // The role is copied as given, with no inference from audio direction
                            // as in the recording branch.
                            detail.role = content.role

                            // 将 timestamp 解析为秒级时间
                            detail.time = parseTargetContentTimeSeconds(content.timestamp)

                        }
                    })
                }
            } else if (it.noteScene == SceneType.RecordingTranscription || it.noteScene == SceneType.CallRecording
            ) {
                // Recording scenes parse NoteInfoItemDetails but copy chosen fields into new
                // objects, so that each item's languages can fall back to the note's.
                val text = text
                if (TextUtils.equals(from, "search")) {
                    it.preview = text
                } else {
                    val detailsList: List<NoteInfoItemDetails>? =
                        try {
                            Gson().fromJson<List<NoteInfoItemDetails>>(
                                text,
                                object : TypeToken<List<NoteInfoItemDetails>>() {}.type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            emptyList<NoteInfoItemDetails>()
                        }

                    it.setNoteInfoItemDetails(detailsList.orEmpty().map { detail ->
                        val endTimeSeconds = detail.startTime.coerceAtLeast(0L) / 1000
                        NoteInfoItemDetails().also { copy ->
                            copy.details = detail.details
                            copy.translation = detail.translation
                            copy.audioDownKey = audioUrl
                            copy.targetLangCode = detail.targetLangCode
                            copy.speaker = detail.speaker
                            copy.speakerId = detail.speakerId
                            copy.audioDirection = detail.audioDirection
                            // 角色为 0 时按音频方向推断
                            copy.role = detail.role.takeIf { role -> role != 0 }
                                ?: resolveCallRecordingRoleFromAudioDirection(detail.audioDirection)
                            // Each non-blank part of the item's source language is kept, and a
                            // blank or null part is filled from the note's own. A missing bean
                            // takes the note's language as a whole.
                            copy.sourceLanguage =
                                detail.sourceLanguage?.let { languageBean ->
                                    LanguageBean(
                                        languageBean.langCn?.takeIf { value -> value.isNotBlank() } ?: langCn.orEmpty(),
                                        languageBean.langCode?.takeIf { value -> value.isNotBlank() } ?: langCode.orEmpty()
                                    )
                                } ?: LanguageBean(langCn.orEmpty(), langCode.orEmpty())
                            // Same fallback as the source language, using the note's target
                            // language fields.
                            copy.targetLanguage =
                                detail.targetLanguage?.let { languageBean ->
                                    LanguageBean(
                                        languageBean.langCn?.takeIf { value -> value.isNotBlank() } ?: targetLangCn.orEmpty(),
                                        languageBean.langCode?.takeIf { value -> value.isNotBlank() }
                                            ?: targetLangCode.orEmpty()
                                    )
                                } ?: LanguageBean(targetLangCn.orEmpty(), targetLangCode.orEmpty())
                            // startTime is at least 1. With endTimeSeconds 0 it becomes 1 while
                            // endTime stays 0, and with 7 both are 7.
                            copy.startTime = 1L.coerceAtLeast(endTimeSeconds)
                            copy.endTime = endTimeSeconds
                        }
                    })
                }
            } else if (it.noteScene == SceneType.OfflineTranscription || it.noteScene == SceneType.OfflineCallRecording ||
                it.noteScene == SceneType.OfflineLiveRecording
            ) {
                // Offline scenes parse a JSON array of OfflineItemDataBean and build one details
                // item per bean.
                val text = text
                if (TextUtils.equals(from, "search")) {
                    it.preview = text
                } else {
                    val offlineItemList: List<OfflineItemDataBean> =
                        try {
                            // Empty text skips Gson entirely, and a null parse result becomes an
                            // empty list.
                            if (!TextUtils.isEmpty(text)) {
                                Gson().fromJson<List<OfflineItemDataBean>>(
                                    text,
                                    object : TypeToken<List<OfflineItemDataBean>>() {}.type
                                ) ?: emptyList()
                            } else {
                                emptyList()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            emptyList()
                        }

                    // When nothing parsed but an audio URL exists, one blank placeholder item is
                    // made, so the note still has a segment that carries the audio key.
                    val resolvedOfflineItems =
                        if (offlineItemList.isEmpty() && !TextUtils.isEmpty(audioUrl)) {
                            listOf(OfflineItemDataBean(0L, 0L, "", 0L, "", ""))
                        } else {
                            offlineItemList
                        }

                    val cloudNoteDetails = ArrayList<NoteInfoItemDetails>()
                    for (bean in resolvedOfflineItems) {
                        val details = NoteInfoItemDetails().apply {
                            details = bean.text.orEmpty()
                            translation = bean.transText.orEmpty()
                            // Bean times are milliseconds and are cut to seconds, so 3999 gives 3.
                            startTime = bean.startTime / 1000
                            endTime = bean.endTime / 1000
                            speaker = bean.speaker.orEmpty()
                            // audioUrl is qualified with the outer instance so that it reads the
                            // note's URL and not a member of the details receiver.
                            audioDownKey = this@NoteInfoNetBean.audioUrl
                            longTime = longTimeValue
                            // langCode and targetLangCode have no local copies, so they are
                            // qualified with the outer instance. langCn and targetLangCn resolve
                            // to the locals above.
                            sourceLanguage = LanguageBean(langCn.orEmpty(), this@NoteInfoNetBean.langCode.orEmpty())
                            targetLanguage =
                                LanguageBean(targetLangCn.orEmpty(), this@NoteInfoNetBean.targetLangCode.orEmpty())
                        }
                        cloudNoteDetails.add(details)
                    }
                    it.setNoteInfoItemDetails(cloudNoteDetails)
                }
            } else if (it.noteScene == SceneType.ElneZo) {
                // Tags and filePath are set for this scene whatever the value of from is.
                it.emojiTag = emojiTag
                it.colorTemplateTag = colorTemplateTag
                it.filePath = audioUrl
                if (TextUtils.equals(from, "search")) {
                    it.preview = text
                } else {
                    // noteId falls back to the network id when localId is empty, and the same id
                    // is stamped on the single item below.
                    it.noteId = if (TextUtils.isEmpty(localId)) id else localId!!
                    // For this scene text is one JSON object, not an array, and the preview is
                    // then taken from its text field.
                    it.flashNoteInfoItemDetails =
                        GsonUtils.getGson().fromJson(text, FlashNoteInfoItemDetails::class.java)
                    it.setNoteInfoItemDetails(listOf(
                        NoteInfoItemDetails().also { detail ->
                            detail.noteId = if (TextUtils.isEmpty(localId)) id else localId!!
                            detail.audioDownKey = audioUrl
                        }
                    ))
                    it.preview = it.flashNoteInfoItemDetails?.text.orEmpty()
                }
            }

        }.also {
            // Runs after every branch, and also when no scene matched, so every returned note gets
            // this shared metadata.
            with(it) {
                this.versionCode = versionCode
                this.size = sizeValue
                this.isLocalVersionCode = false
                // Seconds become milliseconds here, so 5 becomes 5000, and the same holds for
                // updateTimeMillis.
                this.createTimeMillis = this@NoteInfoNetBean.timestamp * 1000
                this.updateTimeMillis = this@NoteInfoNetBean.modifyTimestamp * 1000
                this.thirdTaskId = thirdTaskIdValue
                // The status is stored as its decimal string.
                this.thirdTaskStatus = thirdTaskStatusValue.toString()
                this.noteName = this@NoteInfoNetBean.title
                this.longTime = longTimeValue.toString()
                // Multiplying by 1000L widens the Int startTime to Long before the multiplication,
                // so the product does not overflow Int.
                this.genTime = this@NoteInfoNetBean.startTime * 1000L
                // These are the local copies taken above and hold the same values as the
                // properties.
                this.langCn = langCn
                this.targetLangCn = targetLangCn
                this.images = this@NoteInfoNetBean.images
            }
        }
    }
}
