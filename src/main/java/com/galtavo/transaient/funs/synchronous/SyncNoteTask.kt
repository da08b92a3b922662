/*
 * Groups a note with all callbacks awaiting its sync result, letting repeated requests for one
 * note share a single queued task.
 */
package com.galtavo.transaient.funs.synchronous

import com.galtavo.entity.note.NoteInfo

data class SyncNoteTask(
    val noteInfo: NoteInfo,
    val callbacks: MutableList<(SynchronousStateResult) -> Unit>
) {
    fun addCallback(callback: (SynchronousStateResult) -> Unit) {
        callbacks.add(callback)
    }

    companion object{
        fun of(noteInfo: NoteInfo, callback: (SynchronousStateResult) -> Unit): SyncNoteTask{
            return SyncNoteTask(noteInfo, mutableListOf(callback))
        }
    }
}
