/*
 * Requests camera permission from the activity, passing target, then creates an image file,
 * records its path on the activity and launches the take-picture launcher with the file's URI.
 */
package chat.note

import app.insets.showToast
import app.reflect.CompatUtils
import com.blankj.utilcode.util.UriUtils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.chat.chat.AiChatActivity
import com.galtavo.transaient.ui.main.chat.ChatActivityResultContractsTakePicture

class TakePhotoCoroutine(
    private val activity: AiChatActivity,
    private val target: AiChatActivity,
    private val maxCount: Int,
    private val requestId: Int
) {

    suspend fun run() {
        val granted = activity.requestTakePicturesPermission(target)
        if (!granted) return
        val photoFile = ServiceHub.getFile().createNameImageFile()
        // If no image file can be created, a toast is shown and the camera never opens.
        if (photoFile == null) {
            showToast(CompatUtils.getString(R.string.copy_data_exception_86db52))
            return
        }
        // The path is stored on the activity before the launch, while the launcher itself receives
        // only the URI.
        activity.currentPhotoPath = photoFile.absolutePath
        val photoURI = UriUtils.file2Uri(photoFile)
        activity.takePictureLauncher.let { launcher ->
            (launcher.contract as? ChatActivityResultContractsTakePicture)?.apply {
                maxItems = maxCount
                requestCode = requestId
            }
        }
        activity.takePictureLauncher.launch(photoURI)
    }
}
