/*
 * Closed set of three singleton events: empty, not empty, error.
 */
package com.galtavo.transaient.ui.note.ann

sealed class NoteInfoTabEvent {
    object EmptyEvent:NoteInfoTabEvent()
    object NotEmptyEvent:NoteInfoTabEvent()
    object ErrorEvent:NoteInfoTabEvent()
}
