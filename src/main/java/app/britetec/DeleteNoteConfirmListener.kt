package app.britetec

import android.content.Context
import app.elnezo.home.ElneZoItemViewModel
import app.error.RequestHelper
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.flash_record.home.view.ElneZoRecyclerView
import com.zenderex.loading.dialog.LoadingDialog
import loading.LoadingStyle

/**
 * The answer of a quick note's delete confirmation: yes shows the loading dialog and deletes the
 * note (deleteNote takes it out of the list and dismisses the dialog); no does nothing.
 */
class DeleteNoteConfirmListener(
    private val context: Context,
    private val vm: ElneZoItemViewModel,
    private val recyclerView: ElneZoRecyclerView,
) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            LoadingDialog.create(context, LoadingStyle.DEFAULT).show()
            RequestHelper.launchDefault(ServiceHub.coroutineScope) { deleteNote(context, vm, recyclerView) }
        }
    }
}
