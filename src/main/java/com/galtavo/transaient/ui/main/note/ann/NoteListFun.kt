/*
 * Declares an annotation whose companion holds two note-list mode constants.
 */
package com.galtavo.transaient.ui.main.note.ann

annotation class NoteListFun {
    companion object {
        const val AllFunctions = 1
        const val NoteSelection = 2
    }
}
