/*
 * Imports an image picked by uri into the current flash record. The uri is read on the IO
 * dispatcher; a non-empty result is sent as a RequestSaveElneZoImageEvent, while a null or empty
 * one shows an error toast.
 */
package app.elnezo.details

import android.net.Uri
import app.insets.showToast
import app.reflect.CompatUtils
import com.galtavo.string.R
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ElneZoUriImportTask(
    private val uri: Uri?,
    private val activity: ElneZoDetailsActivity
) {

    suspend fun run() {
        // A null uri ends the task with no toast and no event.
        val valUri = this.uri ?: return
        val detailsActivity = this.activity
        val text = withContext(Dispatchers.IO) {
            ImagePickerContinuation(valUri, detailsActivity, null).invokeSuspend(Unit) as String?
        }

        if (!text.isNullOrEmpty()) {
            detailsActivity.mElneZoRequest.input(RequestSaveElneZoImageEvent(text, false))
        } else {
            showToast(CompatUtils.getStringRes(R.string.copy_data_exception_86db52))
        }
    }
}
