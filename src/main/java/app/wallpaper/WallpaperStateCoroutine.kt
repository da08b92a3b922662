/*
 * Maps each upload state to a UI step, always run on the main thread: START shows the upload
 * dialog, PERCENT updates progress, ERROR shows failure, FINISH shows success, and IDLE does
 * nothing.
 */
package app.wallpaper

import com.galtavo.transaient.ui.device.set.wallpapers.CustomizableWallpapersActivity
import com.zenderex.atmosphere.headset.server.CustomWallpaperState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 自定义壁纸状态
 */
suspend fun wallpaperStateCoroutine(
    activity: CustomizableWallpapersActivity,
    customWallpaperState: CustomWallpaperState
) {
    when (customWallpaperState) {
        CustomWallpaperState.START -> {
            // The call suspends until the UI step finishes, so a newer state collected via
            // collectLatest can cancel it midway.
            withContext(Dispatchers.Main) { ShowUploadDialogCoroutine(activity, null).invokeSuspend(Unit) }
        }

        is CustomWallpaperState.PERCENT -> {
            //进度
            withContext(Dispatchers.Main) {
                // The PERCENT state itself is passed in so that the progress step can read its
                // value.
                UploadProgressCoroutine(
                    activity,
                    customWallpaperState,
                    null
                ).invokeSuspend(Unit)
            }
        }

        is CustomWallpaperState.ERROR -> {
            withContext(Dispatchers.Main) { UploadFailedCoroutine(activity, null).invokeSuspend(Unit) }
        }

        CustomWallpaperState.FINISH -> {
            withContext(Dispatchers.Main) { UploadSuccessCoroutine(activity, null).invokeSuspend(Unit) }
        }

        // IDLE makes no UI change.
        CustomWallpaperState.IDLE -> {}
    }
}
