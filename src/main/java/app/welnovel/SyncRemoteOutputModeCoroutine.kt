/*
 * Reads the remote output mode from the playback-mode cache, sends it to the headset through the
 * device manager, and shows a failure toast if that call fails.
 */
package app.welnovel

import app.reflect.getStringRes
import app.insets.showToast
import com.galtavo.string.R
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.av.AvPlaybackModeCache

suspend fun syncRemoteOutputModeCoroutine() {
    val mode = AvPlaybackModeCache.resolveRemoteWelnoVelOutputModeFromCache()
    val result = IDeviceManager.get().syncSetRemoteWelnoVelOutputMode(mode)
    if (result.isFailure) {
        showToast(getStringRes(R.string.failed_acd5cb))
    }
}
