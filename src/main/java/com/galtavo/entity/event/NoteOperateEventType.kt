/*
 * Note operation events, each bound to a NoteInfo through the private base constructor. Two
 * subclasses act when they are created. SynchronizeNotes sets the synchronize flag on the note it
 * is given. DeleteNote uses the first note in its list as the base note, so an empty list throws
 * at construction.
 */
package com.galtavo.entity.event

import com.galtavo.entity.ann.UploadStatus
import com.galtavo.entity.note.NoteInfo

sealed class NoteOperateEventType private constructor(val noteInfo: NoteInfo) : PostEvent() {

    class SaveNote(noteInfo: NoteInfo) : NoteOperateEventType(noteInfo)

    class SynchronizeNotes(noteInfo: NoteInfo) : NoteOperateEventType(noteInfo) {
        /**
         * Creating this event changes the caller's NoteInfo itself, setting its synchronize flag
         * to true.
         */
        init {
            noteInfo.setSynchronizeOrNot(true)
        }
    }

    class UploadNote(noteInfo: NoteInfo) : NoteOperateEventType(noteInfo)

    class UpdateUploadStateNote(noteInfo: NoteInfo) : NoteOperateEventType(noteInfo) {
        /**
         * Stays null until a sender assigns it after construction.
         */
        var status: UploadStatus? = null
    }
    /**
     * 更新文件路径
     */
    class UpdateNoteFilePath(noteInfo: NoteInfo, val msg: String) : NoteOperateEventType(noteInfo) {

        /**
         * Appends the message to the inherited text so that logs show it.
         */
        override fun toString(): String {
            return super.toString() + " msg:" + msg
        }
    }
    /**
     * 更新文件名称
     */
    class UpdateNoteNameName(noteInfo: NoteInfo) : NoteOperateEventType(noteInfo)

    /**
     * 删除笔记
     */
    class DeleteNote(val noteInfos: List<NoteInfo>) : NoteOperateEventType(noteInfos[0])

}
