/*
 * Holds one note's upload status and retry count; equality and hash use only noteId, so items for
 * one note match in sets, and id() throws when noteId is null.
 */
package com.galtavo.transaient.funs.synchronous

import com.galtavo.entity.ann.UploadStatus
import com.galtavo.entity.note.NoteInfo

data class UploadItem(
    var noteInfo: NoteInfo,
    var status: UploadStatus,
    var retryCount: Int = 0
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadItem) return false
        return noteInfo.noteId == other.noteInfo.noteId
    }

    override fun hashCode(): Int {
        return noteInfo.noteId?.hashCode() ?: 0
    }

    fun id() = noteInfo.noteId!!
    fun immediateFail(){
        retryCount = 100
    }
}
