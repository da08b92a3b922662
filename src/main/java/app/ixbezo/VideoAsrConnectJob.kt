/*
 * Fetches the WebSocket config over HTTP and connects the activity's manager with implicit
 * reconnect on. It then waits up to 30 seconds for the socket to open. On the main thread it
 * either starts uplink audio and downlink polling or reports the timeout.
 */
package app.ixbezo

import com.galtavo.entity.audio.AudioWsConfig
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.general.GeneralInteractor
import com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

suspend fun VideoAsrConnectJob(
    scope: CoroutineScope,
    activity: VideoPcmAsrTestActivity,
) {
    val interactor: GeneralInteractor = ServiceHub.http.general()
    val result = interactor.requestWsConfig()
    // If the config request fails, the message is shown on the main thread and no connection is
    // attempted.
    val config: AudioWsConfig = result.getOrNull()
        ?: run {
            withContext(Dispatchers.Main) {
                activity.showMessage("获取 WS 配置失败")
            }
            return
        }
    // Reconnect is enabled before connecting, so it already applies to the first connection
    // attempt.
    activity.wsManager.setImplicitReconnectEnabled(true)
    activity.wsManager.safeConnect(config.url, config.appKey, activity.playerListener)
    // Wait up to 30 s for the socket to open; null means timeout
    val ok = withTimeoutOrNull(30_000L) {
        WaitForWsConnectionCoroutine(activity).run(this)
    } == true
    withContext(Dispatchers.Main) {
        if (ok) {
            activity.showMessage("WS 已就绪，正在建立上下行…")
            activity.startUplinkAudio()
            activity.ensureDownlinkPolling()
        } else {
            activity.showMessage("WS 未 OPEN（超时）")
        }
    }
}
