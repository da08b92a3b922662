/*
 * Starts uploading the selected image to the device and passes each emitted state to
 * wallpaperStateCoroutine.
 */
package app.wallpaper

import com.galtavo.transaient.ui.device.set.wallpapers.CustomizableWallpapersActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.server.CustomWallpaperState
import kotlinx.coroutines.flow.collectLatest

/**
 * 上传自定义壁纸
 */
suspend fun uploadWallpaperCoroutine(
    context: CustomizableWallpapersActivity
) {
    // selectedImagePath must be set first, or !! throws NullPointerException. A null flow skips
    // collection, and collectLatest cancels handling of a state when a newer one arrives.
    IDeviceManager.get().uploadCustomizeWallpaper(context.selectedImagePath!!)
        ?.collectLatest { customWallpaperState ->
            wallpaperStateCoroutine(context, customWallpaperState as CustomWallpaperState)
        }
}
