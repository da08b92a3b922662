package app.elnezo.details

import app.ble.notify.BluetoothHelpers
import app.insets.showToast
import app.reflect.CompatUtils
import com.galtavo.string.R
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsRequest
import com.zenderex.loading.dialog.LoadingDialog

/**
 * Sends the to-do text to the backend, mirrors it into the cached note info
 * and reports the outcome through `holder`. Each outcome shows its own toast,
 * and the loading dialog is dismissed at the end.
 */
class TodoTextSaver(
    private val request: ElneZoDetailsRequest,
    private val holder: RequestSaveToDoEvent,
) {
    suspend fun save(interactor: Any?) {
        val noteInteractor = BluetoothHelpers.getNoteInteractor(interactor)
        // noteInfo must be set; a null noteInfo throws here, so no toast, no posted result and no
        // dialog dismissal happen.
        val result = noteInteractor.saveElneZoUpdateTodoText(
            request.noteInfo!!.noteNetId, holder.todoText,
        )
        if (result.isSuccess)
            showToast(CompatUtils.getStringRes(R.string.modification_successful_69be67))
        else
            showToast(CompatUtils.getStringRes(R.string.modification_failed_5badb3))

        if (result.isSuccess) {
            // Only the cached details are updated. When they are null, nothing is mirrored but
            // saved is still reported as true.
            request.noteInfo!!.flashNoteInfoItemDetails?.let {
                it.todoText = holder.todoText
            }
            holder.handled = true
            request.postResult(holder)
        } else {
            holder.handled = false
            request.postResult(holder)
        }
        // Reached on both outcomes; an exception above skips it.
        LoadingDialog.dismiss()
    }
}
