/*
 * Closed set of note-details events: fetch, update, and online or offline translation of a
 * NoteInfo; both translation events hold a mutable result slot.
 */
package com.galtavo.transaient.ui.note

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteTranslateBean

sealed class NoteDetailsEvent{
    data class  RequestDetailsEvent(val noteInfo: NoteInfo):NoteDetailsEvent()
    data class RequestUpdateNoteEvent(val noteInfo: NoteInfo):NoteDetailsEvent()
    /**
     * Body properties like this one stay out of equals, hashCode and copy.
     */
    data class RequestTranslateEvent(val noteInfoVm: NoteInfo, val targetLanguage: LanguageBean):NoteDetailsEvent(){var mNoteTranslateBean:NoteTranslateBean?=null}
    data class RequestOfflineTranslateEvent(val noteInfoVm: NoteInfo, val targetLanguage: LanguageBean):NoteDetailsEvent(){var result:Boolean?=null}
}
