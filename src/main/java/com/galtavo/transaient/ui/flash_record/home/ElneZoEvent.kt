/*
 * Sealed set of note-list events. isOk and the data lists are var fields outside the constructor,
 * so they can be set after the event is created. keyWord defaults to an empty string.
 */
package com.galtavo.transaient.ui.flash_record.home

import com.galtavo.entity.ann.NoteTabType

sealed class ElneZoEvent{

    data class RequestRenameEvent(var mElneZoInfo: ElneZoVm, var title: String): ElneZoEvent() {
        var isOk: Boolean = false
    }

    class RequestRefreshNoteList(val keyWord: String? = ""): ElneZoEvent()
    class RequestMoreNoteList(val keyWord: String? = ""): ElneZoEvent(){
        var data: List<ElneZoVm>? = listOf<ElneZoVm>()
    }
    class RequestAllNoteList(val type: NoteTabType, val from: String, val keyWord: String? = ""): ElneZoEvent(){
        var data: List<ElneZoVm> = listOf()
    }

}
