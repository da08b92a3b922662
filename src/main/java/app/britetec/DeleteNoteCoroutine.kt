/*
 * Deletes a note, then refreshes its list row, shows a toast with the outcome and dismisses the
 * loading dialog. Local notes go through the note service and return early. Other notes are
 * deleted on the server by their net id, and their row is reloaded only when that request
 * succeeds.
 */
package app.britetec

import android.content.Context
import app.elnezo.home.ElneZoItemViewModel
import app.insets.showToast
import app.reflect.CompatUtils
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.flash_record.home.view.ElneZoRecyclerView
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteNote(context: Context, vm: ElneZoItemViewModel, recyclerView: ElneZoRecyclerView) {
    if ((vm.model as NoteInfo).isLocalNote) {
        ServiceHub.getNote().deleteNote((vm.model as NoteInfo).noteId)
        recyclerView.reloadNote(vm.model as NoteInfo)
        showToast(CompatUtils.getStringRes(R.string.delete_successfully_0007d1))
        LoadingDialog.dismiss()
        return
    }
    val collectionIds = listOf((vm.model as NoteInfo).noteNetId)
    ServiceHub.getHttp().note().delElneZo(collectionIds)
        .onSuccess {
            showToast(CompatUtils.getStringRes(R.string.delete_successful_0007d1))
            // The RecyclerView update runs on the main dispatcher.
            withContext(Dispatchers.Main) {
                recyclerView.reloadNote(vm.model as NoteInfo)
            }
        }
        .onFailure {
            showToast(CompatUtils.getStringRes(R.string.delete_failed_acf066))
        }
    LoadingDialog.dismiss()
}
