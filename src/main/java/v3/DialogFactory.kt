package v3

import android.app.Dialog
import android.content.Context

/**
 * Makes the dialog that a loading or tip call shows: the dialog itself, how it shows a message
 * (ignored unless overridden) and its window animation style (0 for none).
 */
interface DialogFactory<D : Dialog> {
    fun onCreateDialog(context: Context): D

    fun setMessage(dialog: D?, message: CharSequence?) {}

    fun getAnimateStyleId(): Int
}
