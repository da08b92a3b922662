/*
 * Saves an edited note title through the note interactor, then reports the outcome. It shows a
 * toast, sets handled on the RequestSaveContentEvent and posts that event back through the
 * request. On success the note's item-details text and preview both take the new title, and an
 * UpdateNoteNameName event is posted globally. The loading dialog is dismissed after either
 * branch.
 */
package app.elnezo.details

import com.galtavo.entity.event.ElneZoOperateEvent
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import app.ble.notify.BluetoothHelpers
import com.galtavo.transaient.proider.event.GlobalEvent
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsRequest
import com.zenderex.loading.dialog.LoadingDialog
import app.insets.showToast
import app.reflect.CompatUtils

class SaveTitleCoroutine2(
    private val request: ElneZoDetailsRequest,
    private val titleHolder: AppEvent,
) {
    suspend fun save() {
        // titleHolder must be a RequestSaveContentEvent and request.noteInfo must be set;
        // otherwise the cast or !! throws before LoadingDialog.dismiss is reached.
        val result =
            BluetoothHelpers.getNoteInteractor().saveElneZoTitle(request.noteInfo!!.noteNetId, content = (titleHolder as RequestSaveContentEvent).message)
        when {
            result.isFailure -> {
                CompatUtils.getStringRes(R.string.modification_failed_5badb3).showToast()
                (titleHolder as RequestSaveContentEvent).handled = false
                // Failure still posts the event, now with handled false, so the request sees the
                // outcome either way.
                request.postResult(titleHolder)
            }
            else -> {
                CompatUtils.getStringRes(R.string.modification_successful_69be67).showToast()
                request.noteInfo!!.flashNoteInfoItemDetails?.text =
                    (titleHolder as RequestSaveContentEvent).message
                request.noteInfo!!.preview = (titleHolder as RequestSaveContentEvent).message
                (titleHolder as RequestSaveContentEvent).handled = true
                request.postResult(titleHolder)
                GlobalEvent.postElneZoEvent(
                    ElneZoOperateEvent.UpdateNoteNameName(
                        request.noteInfo!!
                    )
                )
            }
        }
        // Reached after either branch, but not if an exception is thrown above.
        LoadingDialog.dismiss()
    }
}
