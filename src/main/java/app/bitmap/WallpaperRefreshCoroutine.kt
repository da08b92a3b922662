/*
 * Rebuilds the active wallpaper bitmap for one device. It clears the cached images and, if asked,
 * first refreshes the stored wallpaper id from the headset. Ids of 8 and above load a saved image
 * file; lower ids load a bundled drawable picked by number. The loaded bitmap is passed to a write
 * coroutine on the main thread, and the completion callback runs last, also on the main thread.
 * Glide's blocking get() calls mean the caller must run off the main thread.
 */
package app.bitmap

import android.content.Context
import app.device.adaptation.AdaptationManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.dalsaria.aw01.base.util.TextUtil
import com.galtavo.transaient.ServiceHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ExecutionException

suspend fun WallpaperRefreshCoroutine(
    forceSync: Boolean,
    deviceMac: String,
    context: Context,
    onDone: () -> Unit
) {
    // Both caches are cleared first, so they stay null if no bitmap is loaded below.
    val state = AdaptationManager.activeHolder
    state.customBitmap = null
    state.drawableCache = null

    // Runs before the id is read, so a forced sync makes the device's current id win over the
    // cached one.
    if (forceSync) {
        WallpaperSync.syncWallpaper(deviceMac)
    }

    val wallpaperId = ServiceHub.getCacheInterface().lastWallpaperIdForDevice(deviceMac)
    // Ids of 8 and above refer to a wallpaper loaded from a stored file path
    if (wallpaperId >= 8) {
        val customPath = ServiceHub.getCacheInterface().getCustomWallpaperPathForDevice(deviceMac)
        if (!TextUtil.isEmpty(customPath)) {
            // A failed load becomes null, so nothing is written, but onDone still runs.
            val bitmap = try {
                Glide.with(context).asBitmap().load(customPath)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
            } catch (e: ExecutionException) {
                null
            }
            if (bitmap != null) {
                withContext(Dispatchers.Main) {
                    SaveBitmapCoroutine(bitmap, null).invokeSuspend(Unit)
                }
            }
        } else {
            // With no stored path, the id resets to 0, so the next refresh loads wallpaper_0.
            ServiceHub.getCacheInterface().saveLastWallpaperIdForDevice(deviceMac, 0)
        }
    } else {
        // For example, id 3 looks up a drawable named "wallpaper_3"; getIdentifier returns 0 when
        // no such drawable exists.
        val identifier = context.resources.getIdentifier(
            "wallpaper_$wallpaperId",
            "drawable",
            context.packageName
        )
        if (identifier != 0) {
            val bitmap = Glide.with(context).asBitmap().load(identifier)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
            withContext(Dispatchers.Main) {
                BitmapWriteCoroutine(bitmap, null).invokeSuspend(Unit)
            }
        }
    }
    withContext(Dispatchers.Main) {
        ActionCoroutine(onDone, null).invokeSuspend(Unit)
    }
}
