/*
 * Starts and feeds wallpaper refreshes. startSync normalizes the MAC and launches the refresh
 * coroutine in the owner's lifecycle scope. syncWallpaper copies the wallpaper id reported by the
 * device into the per-device cache, and the refresh reads that cache afterwards.
 */
package app.bitmap

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.error.RequestHelper
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.IDeviceManager

object WallpaperSync {
    @JvmStatic
    suspend fun syncWallpaper(deviceMac: String) {
        try {
            // A failed cast or device call lands in the catch below and leaves the cache
            // unchanged.
            val cabInfo = IDeviceManager.get().getCabStateInfo() as CabStatePackInfo
            val savedWallpaperId = ServiceHub.getCacheInterface().lastWallpaperIdForDevice(deviceMac)
            // The cache is written only when the ids differ.
            if (cabInfo.wallpaperID != savedWallpaperId) {
                ServiceHub.getCacheInterface().saveLastWallpaperIdForDevice(deviceMac, cabInfo.wallpaperID)
            }
        } catch (_: Exception) {
            // Device state unavailable; the cached wallpaper id is kept
        }
    }

    @JvmStatic
    fun startSync(
        owner: LifecycleOwner,
        context: Context,
        rawMac: String,
        forceSync: Boolean,
        onComplete: () -> Unit
    ) {
        val normalizedMac = normalizeMac(rawMac)
        // A blank MAC, such as "  ", trims to "" and completes at once without a refresh.
        if (normalizedMac.isEmpty()) {
            onComplete.invoke()
            return
        }
        RequestHelper.launchDefault(owner.lifecycleScope) {
            WallpaperRefreshCoroutine(forceSync, normalizedMac, context, onComplete)
        }
    }

    /**
     * For example, " aa:bb " becomes "AA:BB", the form used as the cache key.
     */
    fun normalizeMac(btMac: String): String {
        return btMac.trim().uppercase()
    }
}
