/*
 * Builds a note's transcript from a stream of speech-recognition results, with one detail item per
 * finished utterance. Partial results overwrite the text and translation of the last item. A final
 * result arms lastContentIsEnd, so the next call opens a new item. The note is saved after every
 * result.
 */
package com.galtavo.transaient.funs.record.service.processor

import android.text.TextUtils
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.funs.record.service.StarrySkyServiceBinder
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm

class YyfyRandomProcessor(val binder: StarrySkyServiceBinder) {
    /**
     * Set by a final (non-partial) result. The next process call clears it, resets both buffers
     * and appends a new empty detail item.
     */
    private var lastContentIsEnd: Boolean = false
    private var yyfyResultContent = ""
    private var yyfyTrnResulContent = ""

    fun clear() {
        yyfyTrnResulContent = ""
        yyfyResultContent = ""
    }

    fun process(result: StreamSpeechResultBeanVm, noteInfoVm: NoteInfoVm) {
        if (result.mData.result == null) return
        // A result with partial == false is treated as the end of the current segment.
        val isEnd = !(result.mData.result!!.partial)
        if (lastContentIsEnd) {
            lastContentIsEnd = false
            yyfyResultContent = ""
            yyfyTrnResulContent = ""
            noteInfoVm.noteInfo.noteInfoItemDetails?.add(NoteInfoItemDetails())
        }
        var currentNote = noteInfoVm.noteInfo.noteInfoItemDetails.lastOrNull()
        // Covers an empty item list: a new one-item list is installed, so there is always an item
        // to write into.
        if (currentNote == null) {
            noteInfoVm.noteInfo.setNoteInfoItemDetails(mutableListOf(NoteInfoItemDetails()))
            currentNote = noteInfoVm.noteInfo.noteInfoItemDetails.lastOrNull()
        }
        // Role 1 when the result's source language code matches the current origin language,
        // otherwise 2. For example, origin "en" and from "en" give 1, while from "fr" gives 2.
        val role =
            if (TextUtils.equals(result.mData.result!!.from, binder.mStarryDataConfiguration.mCurrentOriginLanguageBean.langCode)) {
                1
            } else {
                2
            }
        val sameRole = (currentNote != null && role == currentNote.role)
        var content = result.mData.result?.context ?: ""
        if (sameRole && !isEnd) {
            content = yyfyResultContent + content
        }
        var trnContent = result.mData.result?.tranContent ?: ""
        if (sameRole && !isEnd) {
            trnContent = yyfyTrnResulContent + trnContent
        }
        currentNote?.apply {
            // The timestamp, in seconds, is set only when details is an empty string (not null)
            // and the new text is non-empty. So an item is stamped when its first text arrives.
            if (details?.isEmpty() == true && !TextUtils.isEmpty(content)) {
                time = System.currentTimeMillis() / 1000
            }
            details = content
            translation = trnContent
            sourceLanguage = binder.mStarryDataConfiguration.mCurrentOriginLanguageBean
            targetLanguage = binder.mStarryDataConfiguration.mCurrentTargetLanguageBean
            this.role = role
            audioLocalPath = noteInfoVm.recordFile?.absolutePath ?: ""
        }
        // Keeps the final text and translation in the buffers and arms the switch to a new item on
        // the next call.
        if (isEnd) {
            lastContentIsEnd = true
            yyfyResultContent = content
            yyfyTrnResulContent = trnContent
        }
        // Runs for partial results too, so each update is saved.
        noteInfoVm.save()
    }
}
