/*
 * Edit toolbar whose back and forward actions post EditNoteDetailsStatus values into the shared
 * NoteDetailsRequest.
 */
package com.galtavo.transaient.ui.note.view

import android.content.Context
import android.util.AttributeSet
import app.note2.EditNoteDetailsStatus
import com.galtavo.transaient.ui.note.NoteDetailsRequest

 class EditStatusBarToolbar(context: Context, attrs: AttributeSet?) :
    BaseEditStatusBarToolbar(context, attrs) {

     /**
      * Must be assigned before back or forward runs, or lateinit access throws.
      */
     lateinit var noteDetailsRequest: NoteDetailsRequest

    /**
     * Back posts status 2 and forward posts status 1.
     */
    override fun onBack() {
        noteDetailsRequest.postNoteState(EditNoteDetailsStatus(2))
    }

    override fun onForward() {
        noteDetailsRequest.postNoteState(EditNoteDetailsStatus(1))
    }
}
