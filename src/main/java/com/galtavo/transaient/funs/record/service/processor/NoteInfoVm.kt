package com.galtavo.transaient.funs.record.service.processor

import android.text.TextUtils
import app.insets.TimeSizeFormatKt.formatDateWith
import app.insets.TimeSizeFormatKt.monthDayTimeFormat
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import java.io.File

class NoteInfoVm(var noteInfo: NoteInfo = NoteInfo()){
    private var isSave: NoteInoState = NoteInoState.NoteInfoLoad
    private var recordPath: String? = null
    /**
     *  获取文件
     */
    var recordFile: File? = null
        private set
        get() {
            // isEmpty is also true for null, so the !! below only sees a non-empty path.
            if (TextUtils.isEmpty(recordPath))
                return null
            // A new File is built on every call and replaces any cached one.
            field = File(recordPath!!)
            return field
        }
    /**
     * 添加音频文件路径
     * @param file 音频文件路径
     */
    fun addRecordPath(file: String) {
        setRecordPath(file)
    }
    /**
     * 清空
     */
    fun clear() {
        // hasModify becomes false; recordPath is kept, so getRecordFile still returns a file.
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
     * For the listed scenes, any existing name is replaced with the formatted create time, a space
     * and the scene title; other scenes keep their name and type.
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
                // Unlike the other renamed scenes, noteType is left as it was.
                noteInfo.noteName =
                    (formatDateWith(noteInfo.createTimeMillis, monthDayTimeFormat) +
                            " " + SceneType.AudioSummary.title)
            }
            //同音翻译
            noteInfo.noteScene == SceneType.PhoneticTranslation -> {
                noteInfo.noteName =
                    (formatDateWith(noteInfo.createTimeMillis, monthDayTimeFormat) +
                            " " + noteInfo.noteScene.title)
                // Only this scene gets type 2; the other renamed scenes except AudioSummary get 1.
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
        // Drop the cached File so it cannot refer to the previous path.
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
