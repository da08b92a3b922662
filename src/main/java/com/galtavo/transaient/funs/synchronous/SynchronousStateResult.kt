/*
 * Sync events for SynchronousManager listeners, each carrying its note: Wait, Loading, then
 * Success or Failed.
 */
package com.galtavo.transaient.funs.synchronous

import com.galtavo.entity.note.NoteInfo

sealed class SynchronousStateResult(
    val mNoteInfo: NoteInfo
) {
    class Success(mNoteInfo: NoteInfo) : SynchronousStateResult(mNoteInfo)
    class Failed(mNoteInfo: NoteInfo) : SynchronousStateResult(mNoteInfo)
    class Loading(mNoteInfo: NoteInfo) : SynchronousStateResult(mNoteInfo)
    class Wait(mNoteInfo: NoteInfo) : SynchronousStateResult(mNoteInfo)
}
