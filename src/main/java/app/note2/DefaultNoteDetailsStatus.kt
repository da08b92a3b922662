/*
 * A single shared value, the note details screen's default mode.
 */
package app.note2

object DefaultNoteDetailsStatus : NoteDetailsState()
