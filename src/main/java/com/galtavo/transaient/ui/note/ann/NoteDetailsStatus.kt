/*
 * Models the note details screen's modes as a closed set; the edit and normal modes carry an Int
 * operate that defaults to 0.
 */
package com.galtavo.transaient.ui.note.ann

sealed class NoteDetailsStatus {
    data class EditNoteDetailsStatus(@EditNoteDetailsOperate val operate:Int = 0):NoteDetailsStatus()
    data class NormalNoteDetailsStatus(val operate: Int = 0):NoteDetailsStatus()
    object SummaryNoteDetailsStatus:NoteDetailsStatus()
    object TranslateNoteDetailsStatus:NoteDetailsStatus()
    object SearchNoteDetailsStatus:NoteDetailsStatus()
}
