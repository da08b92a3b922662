package app.ui.transcript

import app.agreement.AgreementUpdater
import app.ui.overlay.RecordWindowHelper
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.base.BaseDialog

suspend fun dismissDialog(dialog: BaseDialog) {
    AgreementUpdater.appInterface().requestNotificationBarMessage(dialog.activity)
    val noteVm = StarrySky.noteVm
    val noteInfo = noteVm?.noteInfo
    val items = noteInfo?.noteInfoItemDetails
    // Only the first detail item is used; a missing or empty list passes an empty string.
    val itemInfo = items?.let { it.getOrNull(0) }
    val showRecordWindow = RecordWindowHelper.showRecordWindow(
        dialog.activity,
        StarrySky.sceneType,
        itemInfo?.details ?: ""
    )
    // When the record window is shown, the task goes to the background before the dialog is
    // dismissed.
    if (showRecordWindow) {
        dialog.activity.moveTaskToBack(true)
    }
    dialog.dismiss()
}
