/*
 * Declares four note actions (delete, rename, export and upload), each receiving an Int position
 * with its NoteInfo.
 */
package com.galtavo.transaient.ui.main.note.view

import com.galtavo.entity.note.NoteInfo

interface NoteOperateDeleteCallback {
    fun deleteNote(position: Int, bean: NoteInfo)
    fun rename(position: Int, bean: NoteInfo)
    fun export(position: Int, bean: NoteInfo)
    fun uploadNote(position: Int, bean: NoteInfo)
}
