/*
 * After one second, dismisses the shared loading dialog and posts NormalNoteDetailsStatus(0) to
 * the activity's note state, leaving the activity open.
 */
package app.note.details

import app.note2.NormalNoteDetailsStatus
import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.delay

suspend fun showLoadingDelay(activity: OfflineNoteDetailsActivity) {

    delay(1000L)
    LoadingDialog.dismiss()
    activity.request.noteStateData.postValue(NormalNoteDetailsStatus(0))
}
