/*
 * Requests the read-media-images permission through the state holder. If it is granted, the
 * photo-selection step runs on the main thread; otherwise the UI is reset to UploadState.idle.
 */
package app.wallpaper

import com.galtavo.transaient.ui.device.set.wallpapers.CustomizableWallpapersActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 请求读取媒体图片权限，根据结果继续处理
 */
suspend fun permissionCheckCoroutine(
    context: CustomizableWallpapersActivity
) {
    val resultHandler = context.stateHolder.requestReadMediaImagesPermission(context)
    if (resultHandler) {
        withContext(Dispatchers.Main) { SelectPhotoCoroutine(context, null).invokeSuspend(Unit) }
    } else {
        context.setUiState(UploadState.idle)
    }
}
