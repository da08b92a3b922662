/*
 * Saves a note's new title through the note interactor. On the main thread, the result or its
 * exception is handed to RenameNoteSuspend, and then the loading dialog is dismissed. action must
 * be a RenameRequest.
 */
package app.elnezo.home

import app.ble.notify.BluetoothHelpers
import com.galtavo.transaient.ui.flash_record.home.ElneZoRequest
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.saveElneZoTitle(
    vm: ElneZoItemViewModel,
    action: ElneZoAction,
    request: ElneZoRequest
) {
    val inter =
        BluetoothHelpers.getNoteInteractor(this)
    val result = inter.saveElneZoTitle(
        vm.noteInfo.noteNetId,
        (action as RenameRequest).title
    )
    withContext(Dispatchers.Main) {
        // A failed save hands on its exception, which RenameNoteSuspend reads as a failure.
        RenameNoteSuspend(result.exceptionOrNull() ?: result.getOrNull(), vm, action, request, null).invoke(this, null)
    }
    // Runs only after the main-thread handling has returned, back in the caller's context.
    LoadingDialog.dismiss()
}
