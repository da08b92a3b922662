/*
 * Starts camera capture once the take-pictures permission request returns true. It creates an
 * image file, stores its absolute path on the activity and launches takePictureLauncher with a URI
 * for that file.
 */
package app.elnezo.details

import com.blankj.utilcode.util.UriUtils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity
import app.insets.showToast
import app.reflect.CompatUtils

class TakePictureCoroutine(
    private val activity: ElneZoDetailsActivity
) {
    suspend fun take() {
        if (activity.loadSirHolder.requestTakePicturesPermission(activity)) {
            val tempFile = ServiceHub.getFile().createNameImageFile()
            // When no file can be created, a toast is shown and nothing is launched.
            if (tempFile == null) {
                CompatUtils.getStringRes(R.string.copy_data_exception_86db52).showToast()
                return
            }
            // The path is saved on the activity before the launch; the launcher is given only the
            // file's URI.
            activity.imagePath = tempFile.absolutePath
            activity.takePictureLauncher.launch(UriUtils.file2Uri(tempFile))
        }
    }
}
