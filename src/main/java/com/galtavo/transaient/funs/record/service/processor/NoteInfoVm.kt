/*
 * Wraps a NoteInfo in a view model that keeps an audio path and a load-or-modified flag, and on
 * construction names the note from its creation time and scene title. Top-level extension
 * functions turn a NoteInfo into plain export text, with the layout chosen by noteScene, or return
 * only the original segment text. The sync helpers compare a server note with a local one by
 * versionCode and return whichever copy wins. When the local copy wins, some fields are first
 * copied into it from the server copy, and some of its empty segments are filled from the server's
 * segments.
 */
package com.galtavo.transaient.funs.record.service.processor

import android.text.TextUtils
import app.insets.TimeSizeFormatKt.formatDateWith
import app.insets.TimeSizeFormatKt.monthDayTimeFormat
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import java.io.File
import app.reflect.getStringRes
import app.insets.TimeSizeFormatKt.formatMillisClock
import app.insets.TimeSizeFormatKt.formatTimeOfDay
import app.insets.TimeSizeFormatKt.fullDateTimeFormat
import com.galtavo.entity.ann.NoteState
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log

/**
 * The constructor argument is mutated in place by the init block, so the caller's NoteInfo gets
 * the new noteName and noteType as well.
 */
class NoteInfoVm(var noteInfo: NoteInfo = NoteInfo()){
    /**
     * Starts as NoteInfoLoad. save() switches it to NoteInfoModify, which is the only state for
     * which hasModify() returns true. clear() and setSave() can set it back.
     */
    private var isSave: NoteInoState = NoteInoState.NoteInfoLoad
    /**
     * The only input to recordFile. A null or empty value means there is no file.
     */
    private var recordPath: String? = null
    /**
     *  获取文件
     */
    var recordFile: File? = null
        private set
        get() {
            // Each read builds a fresh File from recordPath, so the backing field is overwritten
            // on every call and never acts as a lasting cache. A null or empty path returns null.
            if (TextUtils.isEmpty(recordPath))
                return null
            field = File(recordPath!!)
            return field
        }
    /**
     * 添加音频文件路径
     * @param file 音频文件路径
     */
    fun addRecordPath(file: String) {
        // Same effect as setRecordPath with a non-null value.
        setRecordPath(file)
    }
    /**
     * 清空
     */
    fun clear() {
        // Resets the flag and the segment details. recordPath is kept, so the next read of
        // recordFile rebuilds the File from the old path.
        setSave(NoteInoState.NoteInfoLoad)
        recordFile = null
        noteInfo.clearNOteInfoItemDetails()
        noteInfo.setNoteInfoItemDetails(null)
    }
    /**
     * 是否需要保存
     */
    fun hasModify(): Boolean {
        return isSave == NoteInoState.NoteInfoModify
    }

    /**
     * 标记为已修改
     */
    fun save() {
        setSave(NoteInoState.NoteInfoModify)
    }
    /**
     * Runs once per instance. Every listed scene gets noteName set to the creation time (formatted
     * with monthDayTimeFormat), a space, and the scene title. noteType is set to 1 for call,
     * transcription and translation scenes and to 2 for PhoneticTranslation.
     */
    init {
        when {
            //通话翻译
            noteInfo.noteScene == SceneType.WelnoVel -> {
                noteInfo.noteName =
                    (formatDateWith(noteInfo.createTimeMillis, monthDayTimeFormat) +
                            " " + noteInfo.noteScene.title)
                noteInfo.noteType = 1

            }
            //线下转录、通话录音、离线通话录音、离线实时录音、录音转写
            noteInfo.noteScene == SceneType.OfflineTranscription
                    || noteInfo.noteScene == SceneType.CallRecording
                    || noteInfo.noteScene == SceneType.OfflineCallRecording
                    || noteInfo.noteScene == SceneType.OfflineLiveRecording
                    || noteInfo.noteScene == SceneType.RecordingTranscription -> {
                noteInfo.noteName =
                    (formatDateWith(noteInfo.createTimeMillis, monthDayTimeFormat) +
                            " " + noteInfo.noteScene.title)
                noteInfo.noteType = 1
            }
            //音频速览
            noteInfo.noteScene == SceneType.AudioSummary -> {
                // This is the only listed scene that leaves noteType as it was. Scenes not listed
                // here keep both noteName and noteType unchanged.
                noteInfo.noteName =
                    (formatDateWith(noteInfo.createTimeMillis, monthDayTimeFormat) +
                            " " + SceneType.AudioSummary.title)
            }
            //同音翻译
            noteInfo.noteScene == SceneType.PhoneticTranslation -> {
                noteInfo.noteName =
                    (formatDateWith(noteInfo.createTimeMillis, monthDayTimeFormat) +
                            " " + noteInfo.noteScene.title)
                noteInfo.noteType = 2
            }
            //音视频翻译、同声传译
            noteInfo.noteScene == SceneType.AudioVideoTranslation
                    || noteInfo.noteScene == SceneType.SimultaneousInterpretation -> {
                noteInfo.noteName =
                    (formatDateWith(noteInfo.createTimeMillis, monthDayTimeFormat) +
                            " " + noteInfo.noteScene.title)
                noteInfo.noteType = 1
            }
        }
    }

    /**
     * 设置音频文件路径
     * @param value 音频文件路径
     */
    fun setRecordPath(value: String?) {
        this.recordPath = value
        // Setting the backing field to null has no lasting effect, because the getter recomputes
        // the File from recordPath on every read.
        recordFile = null
    }

    /**
     * 录音保存状态
     */
    fun setSave(value: NoteInoState) {
        this.isSave = value
    }

    fun getRecordPath(): String? {
        return recordPath
    }

    fun isSave(): NoteInoState {
        return isSave
    }
}

/**
 * Builds the plain-text export of a note, with a layout chosen by noteScene. Any scene not listed
 * here returns "". CallRecording and WelnoVel also return "" when no segment has text, even
 * though the header was already built.
 */
fun NoteInfo.getAllNoteContent(): String {
    if (noteScene == SceneType.CallRecording) {
        // The header holds the name, the full creation time and the recognition language from
        // exportRecognitionLangCn. Each segment with text then adds an optional party line, a time
        // line and a content line.
        val buffer = StringBuilder()
        buffer.append(getStringRes(R.string.title_d0b05b))
        buffer.append(noteName)
        buffer.append("\n")
        buffer.append(getStringRes(R.string.creation_time_312f45))
        buffer.append(formatDateWith(createTimeMillis, fullDateTimeFormat))
        buffer.append("\n")
        buffer.append(getStringRes(R.string.language_117a9c))
        buffer.append(exportRecognitionLangCn())
        buffer.append("\n")

        var hasText = false
        for (item in noteInfoItemDetails) {
            // Segments whose trimmed text is null, empty or whitespace-only are skipped
            // completely, so they add no label and no time line.
            val content = item.details?.trim()
            if (content.isNullOrEmpty()) {
                continue
            }
            // The party line is written only when callExportPartyLabel finds a role. Otherwise the
            // block starts directly with the time.
            callExportPartyLabel(item).takeIf { it.isNotEmpty() }?.let {
                buffer.append(it)
                buffer.append("\n")
            }
            buffer.append(getStringRes(R.string.time_14e6d8))
            // startTime is multiplied by 1000 before it goes to formatMillisClock; for example, 65
            // becomes 65000.
            buffer.append(formatMillisClock((item.startTime * 1000)))
            buffer.append("\n")
            buffer.append(getStringRes(R.string.content_bd0029))
            buffer.append(content)
            buffer.append("\n")
            hasText = true
        }
        return if (!hasText) "" else buffer.toString()
    } else if (noteScene == SceneType.RecordingTranscription ||
        noteScene == SceneType.OfflineCallRecording ||
        noteScene == SceneType.OfflineLiveRecording
    ) {
        val buffer = StringBuilder()
        buffer.append(getStringRes(R.string.title_d0b05b))
        buffer.append(noteName)
        buffer.append("\n")
        buffer.append(getStringRes(R.string.creation_time_312f45))
        buffer.append(formatDateWith(createTimeMillis, fullDateTimeFormat))
        buffer.append("\n")
        buffer.append(getStringRes(R.string.language_117a9c))
        buffer.append(exportRecognitionLangCn())
        buffer.append("\n")
        // Unlike CallRecording, every segment is written here, and a segment with null details
        // prints an empty content line.
        noteInfoItemDetails.forEachIndexed { index, it ->
            buffer.append(getStringRes(R.string.time_14e6d8))
            buffer.append(formatMillisClock((it.startTime * 1000)))
            buffer.append("\n")
            buffer.append(getStringRes(R.string.content_bd0029))
            buffer.append((it.details ?: ""))
            buffer.append("\n")
        }

        return buffer.toString()
    } else if (noteScene == SceneType.AudioVideoTranslation ||
        noteScene == SceneType.SimultaneousInterpretation
    ) {
        val buffer = StringBuilder()
        buffer.append(getStringRes(R.string.title_d0b05b))
        buffer.append(noteName)
        buffer.append("\n")
        buffer.append(getStringRes(R.string.creation_time_312f45))
        buffer.append(formatDateWith(createTimeMillis, fullDateTimeFormat))
        buffer.append("\n")

        noteInfoItemDetails.forEach {
            buffer.append(getStringRes(R.string.time_374856))
            // These scenes use the segment's time, not startTime, and format it as a time of day.
            buffer.append(formatTimeOfDay((it.time * 1000)))
            buffer.append("   ")
            buffer.append(getStringRes(R.string.language_117a9c))
            // A missing language name on either side falls back to a localized string. The two
            // names are joined by the literal 到.
            buffer.append(it.sourceLanguage?.langCn ?:
                getStringRes(R.string.unknown_1622dc))
            buffer.append("到")
            buffer.append(it.targetLanguage?.langCn ?:
                getStringRes(R.string.unknown_1622dc))
            buffer.append("\n")

            buffer.append(getStringRes(R.string.content_bd0029))
            buffer.append(it.details ?: "")
            buffer.append("\n")
            buffer.append(getStringRes(R.string.title_20cad8))
            buffer.append(it.translation ?: "")
            buffer.append("\n")
        }

        return buffer.toString()
    } else if (noteScene == SceneType.PhoneticTranslation) {
        val buffer = StringBuilder()
        buffer.append(getStringRes(R.string.title_d0b05b))
        buffer.append(noteName)
        buffer.append("\n")
        buffer.append(getStringRes(R.string.creation_time_312f45))
        buffer.append(formatDateWith(createTimeMillis, fullDateTimeFormat))
        buffer.append("\n")

        noteInfoItemDetails.forEach {
            // The role checks are independent: a segment that matches both gets two speaker lines,
            // and one that matches neither gets no speaker line.
            if (it.isLeftRole()) {
                buffer.append(getStringRes(R.string.spokesperson_1_1694ed))
                buffer.append("\n")
            }
            if (it.isRightRole()) {
                buffer.append(getStringRes(R.string.spokesperson_2_56fb92))
                buffer.append("\n")
            }
            buffer.append(getStringRes(R.string.time_374856))
            buffer.append(formatTimeOfDay((it.time * 1000)))
            buffer.append("   ")
            buffer.append(getStringRes(R.string.language_117a9c))
            buffer.append(it.sourceLanguage?.langCn ?:
                getStringRes(R.string.unknown_1622dc))
            buffer.append("到")
            buffer.append(it.targetLanguage?.langCn ?:
                getStringRes(R.string.content_1622dc))
            buffer.append("\n")

            buffer.append(getStringRes(R.string.content_bd0029))
            buffer.append(it.details ?: "")
            buffer.append("\n")
            buffer.append(getStringRes(R.string.title_20cad8))
            buffer.append(it.translation ?: "")
            buffer.append("\n")
        }

        return buffer.toString()
    } else if (noteScene == SceneType.OfflineTranscription) {
        val buffer = StringBuilder()
        // The values come in the same order as for RecordingTranscription: note name, creation
        // time, then recognition language.
        buffer.append(getStringRes(R.string.creation_time_d0b05b))
        buffer.append(noteName)
        buffer.append("\n")
        buffer.append(getStringRes(R.string.language_312f45))
        buffer.append(formatDateWith(createTimeMillis, fullDateTimeFormat))
        buffer.append("\n")
        buffer.append(getStringRes(R.string.time_117a9c))
        buffer.append(exportRecognitionLangCn())
        buffer.append("\n")

        noteInfoItemDetails.forEachIndexed { index, it ->
            buffer.append(getStringRes(R.string.content_14e6d8))
            buffer.append(formatMillisClock((it.startTime * 1000)))
            buffer.append("\n")
            buffer.append(getStringRes(R.string.content_bd0029))
            buffer.append((it.details ?: ""))
            buffer.append("\n")
        }

        return buffer.toString()
    } else if (noteScene == SceneType.WelnoVel) {
        val buffer = StringBuilder()
        buffer.append(getStringRes(R.string.title_d0b05b))
        buffer.append(noteName)
        buffer.append("\n")
        buffer.append(getStringRes(R.string.creation_time_312f45))
        buffer.append(formatDateWith(createTimeMillis, fullDateTimeFormat))
        buffer.append("\n")

        // Counts only the segments that are actually written, so the alternating labels skip empty
        // segments. For example, with A having text, B empty and C having text, A gets ordinal 0
        // and C gets ordinal 1.
        var exportedCount = 0
        var hasText = false
        noteInfoItemDetails.forEach { item ->
            val original = item.details?.trim().orEmpty()
            val translation = item.translation?.trim().orEmpty()
            // A segment is dropped only when both its trimmed original and its trimmed translation
            // are empty. If either has text, the segment is written.
            if (original.isEmpty() && translation.isEmpty()) return@forEach

            buffer.append(welnoVelExportPartyLabel(item, exportedCount))
            buffer.append("\n")
            exportedCount++
            hasText = true

            // Falls back to startTime when time is zero or negative. For example, time 0 and
            // startTime 12 pass 12000 to formatTimeOfDay.
            val timeValue = if (item.time > 0) item.time else item.startTime
            buffer.append(getStringRes(R.string.time_374856))
            buffer.append(formatTimeOfDay((timeValue * 1000)))
            buffer.append("\n")
            // Each content or translation line appears only if its own text is non-empty, so a
            // segment may show just one of them.
            if (original.isNotEmpty()) {
                buffer.append(getStringRes(R.string.content_bd0029))
                buffer.append(original)
                buffer.append("\n")
            }
            if (translation.isNotEmpty()) {
                buffer.append(getStringRes(R.string.title_20cad8))
                buffer.append(translation)
                buffer.append("\n")
            }
        }

        return if (!hasText) "" else buffer.toString()
    } else if (noteScene == SceneType.ElneZo) {
        val buffer = StringBuilder()
        // ElneZo uses only the name and creation time in its header; no language line is added.
        buffer.append(getStringRes(R.string.creation_time_d0b05b))
        buffer.append(noteName)
        buffer.append("\n")
        buffer.append(getStringRes(R.string.content_312f45))
        buffer.append(formatDateWith(createTimeMillis, fullDateTimeFormat))
        // The ElneZo header ends with a blank line.
        buffer.append("\n\n")

        buffer.append(getStringRes(R.string.content_bd0029))
        // ElneZo takes its body from flashNoteInfoItemDetails, not from the segment list.
        buffer.append((flashNoteInfoItemDetails.text ?: ""))
        buffer.append("\n")

        return buffer.toString()
    }
    return ""
}

//优先取第一个有识别语言的分段的语言,否则取笔记本身的语言
private fun NoteInfo.exportRecognitionLangCn(): String {
    // Source languages whose langCn is null or blank are skipped in the search. The matched value
    // is trimmed, so its trimmed form is non-empty unless langCn was empty. If no segment matches,
    // the note's own langCn is used after trimming, or "" when it is null.
    val fromSource = noteInfoItemDetails.firstOrNull { item ->
        val langCn = item.sourceLanguage?.langCn
        langCn != null && !langCn.isBlank()
    }?.sourceLanguage?.langCn?.trim()
    if (!fromSource.isNullOrEmpty()) return fromSource

    return (langCn ?: "").trim()
}

private fun callExportPartyLabel(item: NoteInfoItemDetails): String {
    return when {
        // The our-side check runs first, so an item that is both uplink and left role is labelled
        // our side. An item with neither role gets "", which callers treat as no label.
        item.isUl() || item.isRightRole() -> getStringRes(R.string.our_side)
        item.isDl() || item.isLeftRole() -> getStringRes(R.string.the_other_party)
        else -> ""
    }
}

private fun welnoVelExportPartyLabel(item: NoteInfoItemDetails, exportedSegmentOrdinal: Int): String {
    val explicit = callExportPartyLabel(item)
    // An explicit role always wins over the ordinal. Without a role, even ordinals 0, 2 and 4 map
    // to our side and odd ordinals map to the other party.
    if (explicit.isNotEmpty()) return explicit

    //没有角色信息时,按导出顺序交替标记双方
    return if (exportedSegmentOrdinal % 2 == 0) {
        getStringRes(R.string.our_side)
    } else {
        getStringRes(R.string.the_other_party)
    }
}

fun NoteInfo.getOriginalContent(): String {
    if (noteScene == SceneType.RecordingTranscription ||
        noteScene == SceneType.OfflineTranscription
    ) {
        // Both transcription scenes return only the first segment's details, and "" when there are
        // no segments or that segment's details is null.
        return noteInfoItemDetails.getOrNull(0)?.details ?: ""
    } else if(noteScene == SceneType.OfflineTranscription) {
        val buffer = StringBuilder()
        noteInfoItemDetails.forEach {
            buffer.append(it.details)
            buffer.append("\n")
        }
        Log.e("getOriginalContent", buffer.toString())
        return buffer.toString()
    } else if (noteScene == SceneType.SimultaneousInterpretation ||
        noteScene == SceneType.AudioVideoTranslation ||
        noteScene == SceneType.WelnoVel
    ) {
        // The translation scenes join every segment's details, each followed by a newline; a null
        // becomes an empty line. Any scene not listed returns "".
        val buffer = StringBuilder()
        noteInfoItemDetails.forEach {
            buffer.append(it.details ?: "")
            buffer.append("\n")
        }
        return buffer.toString()
    }
    return ""
}
/**
 * @param netNoteInfo 最新的数据
 * @param localNote 本地的数据
 * */
fun doYouNeedToSynchronize(netNoteInfo: NoteInfo, localNote: NoteInfo? = null):Boolean{
    // An explicitly passed local note is used as it is; otherwise the local copy is looked up by
    // noteNetId. If there is no local copy, sync is needed; otherwise sync is needed only when the
    // server versionCode is strictly greater. For example, 5 against 4 gives true and 4 against 4
    // gives false.
    var newLocalNote = localNote ?: ServiceHub.note.queryNoteDetails(netNoteInfo.noteNetId)
    if(newLocalNote==null){
        return true
    }
    //如果最新版本大于本地版本,则需要同步
    return netNoteInfo.versionCode>newLocalNote.versionCode
}
/**
 * 这里是对分段的同步
 * */
fun synchronizationSection(netNoteInfo: NoteInfo,localNote:NoteInfo?):NoteInfo{
    // With no local note the server copy is returned unchanged.
    if(localNote ==null){
        return netNoteInfo
    }
    // For a newer server version, the server copy is returned with the local noteId. An equal or
    // older server version returns the local copy marked SynchronousState. For example, 5 against
    // 4 returns the server copy, and 4 against 4 returns the local one.
    if(netNoteInfo.versionCode>localNote.versionCode){
        //说明云上的版本高
        netNoteInfo.noteId = localNote.noteId
        return netNoteInfo
    }
    localNote.noteState = NoteState.SynchronousState
    return localNote
}

/**
 * 这里是对整条笔记的同步
 * @param netNoteInfo 服务端的最新笔记
 * @param localNote 本地的笔记
 * */
fun synchronizeAll(netNoteInfo: NoteInfo,localNote:NoteInfo?):NoteInfo{
    // ElneZo always takes the server copy, and it does not inherit the local noteId.
    if(localNote ==null || netNoteInfo.noteScene==SceneType.ElneZo){
        return netNoteInfo
    }
    // The server copy gets the local noteId even if the local copy wins below, because this
    // assignment runs before the version check.
    netNoteInfo.noteId = localNote.noteId
    Log.e("SynchronousManager","当前笔记是否需要同步:最新的笔记数据="+netNoteInfo.versionCode+"  当前的笔记内容="+localNote.versionCode)
    if(netNoteInfo.versionCode>localNote.versionCode){
        //说明云上的版本高
        if(netNoteInfo.noteScene is SceneType.OfflineTranscription
            ||netNoteInfo.noteScene is SceneType.OfflineLiveRecording
        ) {
            // Every server segment receives the first local segment's audioLocalPath, or "" when
            // the local note has no segments, so the local audio path carries over.
            netNoteInfo.noteInfoItemDetails.forEach {
                it.audioLocalPath = localNote.noteInfoItemDetails.getOrNull(0)?.audioLocalPath ?: "";
            }
        }

        // Both the flag and the state are set only when the server copy wins.
        netNoteInfo.isSynchronizeOrNot = true
        netNoteInfo.noteState = NoteState.SynchronousState
        return netNoteInfo
    }
    // The local copy wins for an equal or older server version. It still takes genTime, langCn and
    // targetLangCn from the server in every case, and takes noteName only when the server's name
    // is non-empty.
    localNote.noteState = NoteState.SynchronousState
    localNote.genTime = netNoteInfo.genTime
    localNote.langCn = netNoteInfo.langCn
    localNote.targetLangCn = netNoteInfo.targetLangCn
    if(!TextUtils.isEmpty(netNoteInfo.noteName)){
        localNote.noteName = netNoteInfo.noteName
    }
    if(netNoteInfo.noteScene is SceneType.OfflineTranscription
        ||netNoteInfo.noteScene is SceneType.OfflineLiveRecording
        ||netNoteInfo.noteScene is SceneType.RecordingTranscription
        ) {
        //找到本地为空但服务端有值的字段,则替换
        var localInfoItemDetailsList = localNote.noteInfoItemDetails
        var netInfoItemDetailsList = netNoteInfo.noteInfoItemDetails
        // Segments are paired by position. A local segment with empty details takes details and
        // translation from the server segment at the same index, if that one has text; extra
        // server segments are ignored. For example, local "" and "b" with server "a" and "x" gives
        // "a" and "b".
        if(!netInfoItemDetailsList.isNullOrEmpty() && !localInfoItemDetailsList.isNullOrEmpty()){
            var index = 0
            localInfoItemDetailsList.forEach {
                if(TextUtils.isEmpty(it.details)){//云上有值,本地无值
                    val netItem = netInfoItemDetailsList.getOrNull(index)
                    if(netItem!=null && !TextUtils.isEmpty(netItem.details)){
                        it.details = netItem.details ?: ""
                        it.translation = netItem.translation ?: ""
                        // The preview is filled only while handling the first segment, and only
                        // when the local preview is empty and the server preview is not.
                        if(index==0 && TextUtils.isEmpty(localNote.preview) && !TextUtils.isEmpty(netNoteInfo.preview)){
                            localNote.preview = netNoteInfo.preview ?: ""
                        }
                    }
                }
                index++
            }
        }
    }
    return localNote
}
