/*
 * Defines a closed set of note-save request events, each carrying a NoteInfoVm and, for three of
 * them, language beans, so a when over NoteSaveEvent can cover every subtype without an else
 * branch.
 */
package com.galtavo.transaient.ui.note

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm

sealed class NoteSaveEvent {
    companion object {
        const val FROM_0 = 0
        const val FROM_1 = 1
        const val FROM_2 = 2
        const val FROM_3 = 3
    }

    data class RequestSaveOfflineNoteEvent(
        val from: Int,
        var noteInfoVm: NoteInfoVm,
        val mCurrentLanguageBean: LanguageBean
    ): NoteSaveEvent(){
        /**
         * Declared in the body, so the generated equals, hashCode, toString and copy ignore it,
         * and a copy starts back at false.
         */
        var isResult: Boolean = false
    }

    data class RequestLyzxSaveNewEvent(
        val from: Int,
        val noteInfoVm: NoteInfoVm,
        val mCurrentLanguageBean: LanguageBean
    ): NoteSaveEvent(){
        var isResult: Boolean = false
    }

    data class RequestTscySaveNewEvent(
        val noteInfoVm: NoteInfoVm,
        val mCurrentFromLanguageBean: LanguageBean,
        val mCurrentToLanguageBean: LanguageBean,
        val playTime: Long,
        val operationSource: Int = 0,
    ): NoteSaveEvent(){
        var isResult: Boolean = false
    }

    data class RequestYyfySaveNewEvent(
        val noteInfoVm: NoteInfoVm
    ): NoteSaveEvent(){
        /**
         * Nullable and declared outside the constructor, so it is also left out of equality and
         * copy.
         */
        var from:String? = ""
    }

}
