/*
 * Dismisses a dialog after requesting a notification bar message; when RecordWindowHelper shows
 * the record window, the activity's task moves to the background first.
 */
package app.ui.transcript

import com.zenderex.atmosphere.protocol.IAppInterface
import app.ui.overlay.RecordWindowHelper
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.base.BaseDialog

suspend fun dismissDialog(dialog: BaseDialog) {
    IAppInterface.getInstance().requestNotificationBarMessage(dialog.activity)
    val noteVm = StarrySky.getNoteVm()
    val noteInfo = noteVm?.noteInfo
    val items = noteInfo?.noteInfoItemDetails
    // Any missing link or an empty item list passes an empty string as the details.
    val itemInfo = items?.let { it.getOrNull(0) }
    val showRecordWindow = RecordWindowHelper.showRecordWindow(
        dialog.activity,
        StarrySky.getSceneType(),
        itemInfo?.details ?: ""
    )
    if (showRecordWindow) {
        dialog.activity.moveTaskToBack(true)
    }
    dialog.dismiss()
}
