/*
 * Runtime-retained annotation whose companion holds four consecutive integer edit operation codes,
 * 0 through 3.
 */
package com.galtavo.transaient.ui.note.ann

@Retention(AnnotationRetention.RUNTIME)
annotation class EditNoteDetailsOperate{
    companion object{
        const val EDIT_DEFAULT = 0
        const val EDIT_SAVE = EDIT_DEFAULT+1
        const val EDIT_SHOW_SAVE_DIALOG = EDIT_SAVE+1
        const val EDIT_CONFIRM_CANCEL = EDIT_SHOW_SAVE_DIALOG+1
    }
}
