/*
 * Uploads one picked or captured image to a flash-note and updates the cached note on success.
 * upload() shrinks the image when it can, uploads the file, saves the returned object key against
 * the note, then appends the saved image bean to request.noteInfo and broadcasts the change. The
 * request object holds the cached note and the loading and result state. In debug builds, a helper
 * logs the image dimensions before and after compression.
 */
package app.elnezo.details

import android.graphics.BitmapFactory
import app.compress.FileInput
import app.compress.FileSaveTask
import app.insets.showToast
import app.reflect.CompatUtils
import app.upload.OssManager
import app.upload.UploadSuccess
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.event.ElneZoOperateEvent
import com.galtavo.entity.note.ElneZoImageBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.event.GlobalEvent
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsRequest
import java.io.File

/**
 * Compresses the image, uploads it via OssManager, attaches the upload
 * result to the flash-note on the backend, and on success appends the
 * image to the cached noteInfo and broadcasts an `UpdateImage` global event.
 */
class ImageUploader(
    private val imagePath: String,
    private val request: ElneZoDetailsRequest,
    private val holder: AppEvent,
) {
    /**
     * Precondition: request.noteInfo must be non-null, or the save step throws. Each failure
     * branch cancels loading and shows the failure toast.
     */
    suspend fun upload() {
        logImageBounds(holder, "input", imagePath)
        val scaledPath = try {
            FileSaveTask.create(Utils.getApp()).run {
                inputs.add(FileInput(imagePath, 1))
                maxSize = 12 * 1024
                quality = 92
                sampleSize = 8 * 1024
                build()
            }.getOrNull(0)?.absolutePath ?: imagePath
        } catch (e: Exception) {
            if (ProviderApplicationInfo.isDebug) {
                e.printStackTrace()
            }
            imagePath
        }
        logImageBounds(holder, "upload", scaledPath)
        // The progress callback discards every report, and only the returned result decides the
        // outcome.
        val result = OssManager.uploadAndGetUrl(scaledPath, "image", UploadResultSink)
        if (result !is UploadSuccess) {
            request.cancelLoading()
            showToast(CompatUtils.getStringRes(R.string.upload_fail))
            return
        }
        val noteInteractor = ServiceHub.http.note()
        val saveResult = noteInteractor.saveElneZoImage(request.noteInfo!!.noteNetId, result.objectKey)
        if (saveResult.isSuccess) {
            val data = saveResult.getOrNull()
            // The bean keeps the original path, not the compressed one.
            data?.localPath = imagePath
            val noteInfo = request.noteInfo
            if (noteInfo != null && data != null) {
                (noteInfo.images ?: mutableListOf<ElneZoImageBean>().also { list -> noteInfo.images = list }).add(data)
                request.postResult(holder)
                GlobalEvent.postElneZoEvent(ElneZoOperateEvent.UpdateImage.createAdd(noteInfo))
            } else {
                // The holder is posted either way, but the global event fires only when there is
                // something to add.
                request.postResult(holder)
            }

            request.cancelLoading()
            showToast(CompatUtils.getStringRes(R.string.upload_successful))
        } else {
            request.cancelLoading()
            showToast(CompatUtils.getStringRes(R.string.upload_fail))
        }
    }

    private companion object {
        fun logImageBounds(holder: AppEvent, label: String, path: String?) {
            // Only runs in debug builds and skips null or empty paths.
            if (!ProviderApplicationInfo.isDebug) return
            val p = path.orEmpty()
            if (p.isEmpty()) return
            runCatching {
                val file = File(p)
                val bounds = BitmapFactory.Options().apply {
                    // Reads only the width and height without decoding pixels; an unreadable file
                    // reports -1 for both.
                    inJustDecodeBounds = true
                }
                BitmapFactory.decodeFile(p, bounds)
                Log.d(
                    "ElneZoImage",
                    "bounds:$label fromCamera=${(holder as RequestSaveElneZoImageEvent).fromCamera} " +
                        "path=$p exists=${file.exists()} bytes=${file.length()} " +
                        "wh=${bounds.outWidth}x${bounds.outHeight}",
                )
            }.onFailure {
                // A non-matching holder type causes a cast failure that is caught and logged here.
                Log.w("ElneZoImage", "bounds:$label failed path=$p", it)
            }
        }
    }
}
