/*
 * Maintains role-tagged detail entries with text and translation for two-party speech results.
 * Each result either extends the last entry, when its role matches that entry's role, or leaves
 * the last entry at its confirmed text and appends a new one. Confirmed text for the current entry
 * is kept in two fields and prepended to later results. In freeMode the role comes from the
 * result's language, and every final result ends the entry.
 */
package com.galtavo.transaient.funs.record.service.processor

import android.util.Log
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.funs.record.service.StarrySkyServiceBinder
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm

/**
 * WebSocket 返回的asr推送，Yyfy返回的asr数据处理类
 */
class YyfyProcessor(val binder: StarrySkyServiceBinder) {

    fun clear() {
        Log.e("StarrySky", "YyfyProcessor clear")
        yyfyTrnResulContent = ""
        yyfyResultContent = ""
    }

    /**
     * Set after a final result; clear() does not reset it.
     */
    private var lastContentIsEnd = false

    private var yyfyResultContent: String = ""

    private var yyfyTrnResulContent: String = ""

    fun process(
        result: StreamSpeechResultBeanVm,
        noteInfoVm: NoteInfoVm,
    ) {
        if (result.mData.result == null) return
        // isEnd holds the partial flag, so true means an intermediate result and the !isEnd branch
        // handles final ones.
        val isEnd = result.mData.result!!.partial // Asr识别内容是否为中间结果
        if (binder.freeMode && lastContentIsEnd) {
            // 空闲模式下一句话结束之后要创建一条新的details
            lastContentIsEnd = false
            yyfyResultContent = ""
            yyfyTrnResulContent = ""
            noteInfoVm.noteInfo.noteInfoItemDetails?.add(NoteInfoItemDetails())
        }
        var details = noteInfoVm.noteInfo.noteInfoItemDetails.lastOrNull()
        if (details == null) {
            noteInfoVm.noteInfo.noteInfoItemDetails = arrayListOf<NoteInfoItemDetails>().apply {
                add(NoteInfoItemDetails())
            }
            details = noteInfoVm.noteInfo.noteInfoItemDetails.lastOrNull()
        }
        val role =
            if (binder.freeMode)
                // Example: with origin code "en", a result from "en" gets role 1 and any other
                // language gets role 2.
                if (result.mData.result!!.from == binder.mCurrentOriginLanguageBean.langCode)
                    1
                else 2
            else
                binder.role
        // A fresh entry with role 0 takes the role of the first result written to it.
        details?.let { if (it.role == 0) it.role = role }
        // 角色相同且不为0时在已有内容后拼接，否则新建一条details
        val isReplace = (details?.role == role && details?.role != 0)
        var currentResult = result.mData.result?.context ?: ""
        // The confirmed prefix is added for partial results, or for every result outside freeMode;
        // in freeMode a final result is written without it.
        if (isReplace && (isEnd || !binder.freeMode)) {
            currentResult = yyfyResultContent + currentResult
        }
        var currentTrnResult = result.mData.result?.tranContent ?: ""
        if (isReplace && (isEnd || !binder.freeMode)) {
            currentTrnResult = yyfyTrnResulContent + currentTrnResult
        }

        details?.let {
            if (it.details?.isEmpty() == true && currentResult.isNotEmpty()) {
                it.time = System.currentTimeMillis() /1000
            }
            // When the role differs, the last entry is set back to its confirmed text, and the new
            // result goes only into the entry appended below.
            it.details = if (isReplace) currentResult else yyfyResultContent
            it.translation = if (isReplace) currentTrnResult else yyfyTrnResulContent
            it.sourceLanguage = binder.mCurrentOriginLanguageBean
            it.targetLanguage = binder.mCurrentTargetLanguageBean
            it.role = it.role
            it.audioLocalPath = noteInfoVm.recordFile?.absolutePath ?: ""
        }
        if (!isReplace) {
            //这里去构建一个新的details
            yyfyResultContent = ""
            yyfyTrnResulContent = ""
            noteInfoVm.noteInfo.noteInfoItemDetails.add(NoteInfoItemDetails())
            noteInfoVm.noteInfo.noteInfoItemDetails.lastOrNull()?.let {
                if (it.details?.isEmpty() == true && currentResult.isNotEmpty()) {
                    it.time = System.currentTimeMillis() /1000
                }
                it.details = currentResult
                it.translation = currentTrnResult
                it.sourceLanguage = binder.mCurrentOriginLanguageBean
                it.targetLanguage = binder.mCurrentTargetLanguageBean
                it.role = role
                it.audioLocalPath = noteInfoVm.recordFile?.absolutePath ?: ""
            }

        }
        // Storing the full text of a final result makes it the prefix for the next result in this
        // entry.
        if (!isEnd) {
            lastContentIsEnd = true
            yyfyResultContent = currentResult
            yyfyTrnResulContent = currentTrnResult
        }
        noteInfoVm.save()
    }
}
