/*
 * After one second, dismisses the shared loading dialog and finishes the given activity.
 */
package app.note.details

import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.delay

suspend fun delayedRefresh(activity: OfflineNoteDetailsActivity) {

    delay(1000)
    LoadingDialog.dismiss()
    activity.finish()
}
