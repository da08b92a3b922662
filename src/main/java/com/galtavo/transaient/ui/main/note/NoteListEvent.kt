/*
 * Defines the closed set of note-list requests. Each one carries its inputs as constructor values,
 * and the requests for all notes, more notes, saving and deleting also hold a mutable result (a
 * list or a success flag) that starts empty or false.
 */
package com.galtavo.transaient.ui.main.note

import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.note.NoteInfo

sealed class NoteListEvent {
    class RequestAllNoteList(val type: NoteTabType, val from:String,val keyWord: String? = "") : NoteListEvent() {
        var data: List<NoteInfo> = emptyList()
    }
    class RequestMoreNoteList(val keyWord: String? = "") : NoteListEvent() {
        var data: List<NoteInfo>? = emptyList()
    }
    class RequestRefreshNoteList(val keyWord: String? = "") : NoteListEvent() {}

    //保存笔记
    class RequestSaveNote(val noteInfo: List<NoteInfo>):NoteListEvent(){
       var  resultState : Boolean=false
    }
    class RequestDeleteNote(val noteInfo: List<NoteInfo>): NoteListEvent(){
        var  resultState : Boolean=false
    }
}
