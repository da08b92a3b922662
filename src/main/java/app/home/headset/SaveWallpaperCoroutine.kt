/*
 * Reads CabStatePackInfo from the device manager and stores its wallpaper id in the cache when it
 * differs from the one already stored, then asks the view to load device info. The id is kept
 * under the normalized Bluetooth MAC when that is non-empty, and in a device-independent slot
 * otherwise; reads and writes make the same choice.
 */
package app.home.headset

import app.tws.BleController
import app.bitmap.WallpaperSync
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.main.home.view.BleConnectView
import com.zenderex.atmosphere.headset.IDeviceManager

class SaveWallpaperCoroutine(
    private val view: BleConnectView,
) {
    suspend operator fun invoke() {
        val data = IDeviceManager.get().getCabStateInfo() as CabStatePackInfo
        val mac = WallpaperSync.normalizeMac(
            BleController
                .getTwsState()
                .btMac,
        )
        // the wallpaper id is stored per device when a mac is known
        val lastId = if (mac.length > 0) {
            ServiceHub.getCacheInterface().lastWallpaperIdForDevice(mac)
        } else {
            ServiceHub.getCacheInterface().lastWallpaperId()
        }
        // Only a changed id is written back, and the same mac test as the read above picks the
        // slot.
        if (data.wallpaperID != lastId) {
            if (mac.length > 0) {
                ServiceHub.getCacheInterface().saveLastWallpaperIdForDevice(mac, data.wallpaperID)
            } else {
                ServiceHub.getCacheInterface().saveLastWallpaperId(data.wallpaperID)
            }
        }
        view.loadDeviceInfo()
    }
}
