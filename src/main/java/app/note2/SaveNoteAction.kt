/*
 * The one shared action that asks to save the open note.
 */
package app.note2

object SaveNoteAction : NoteDetailsAction()
