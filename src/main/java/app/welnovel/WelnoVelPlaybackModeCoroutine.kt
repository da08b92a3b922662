/*
 * Asks the device manager to apply the cached playback mode to the headset; a failed Result only
 * raises a toast, and nothing is retried or thrown.
 */
package app.welnovel

import app.reflect.CompatUtils
import app.insets.showToast
import com.galtavo.string.R
import com.zenderex.atmosphere.headset.IDeviceManager

/** 按缓存的播报来源同步耳机播放模式，失败时提示。 */
public suspend fun syncWelnoVelPlaybackModeByCacheCoroutine() {
    val result = IDeviceManager.get().syncSetWelnoVelPlaybackModeByCache()
    if (result.isFailure) {
        showToast(CompatUtils.getStringRes(R.string.failed_acd5cb))
    }
}
