/*
 * Runs the read-media-images permission request and, only when it returns true, starts photo
 * selection with SelectPhotoCoroutine on the main dispatcher.
 */
package app.elnezo.details

import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RequestImagePermissionCoroutine(
    private val activity: ElneZoDetailsActivity
) {
    suspend fun request() {
        if (activity.loadSirHolder.requestReadMediaImagesPermission(activity)) {
            withContext(Dispatchers.Main) { SelectPhotoCoroutine(activity, null).invokeSuspend(Unit) }
        }
    }
}
