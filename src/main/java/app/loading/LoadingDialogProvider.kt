package app.loading

import android.app.Dialog
import android.content.Context

/**
 * Makes the dialog that a loading view shows, and puts a new text into it while it shows.
 */
interface LoadingDialogProvider {
    fun createLoadingDialog(context: Context): Dialog

    fun updateLoadingText(dialog: Dialog?, text: String?)
}
