/*
 * A non-null intent goes to ConferenceInviteService.handleStartIntent. Without an intent, a
 * non-empty conferenceId with the BLE flag on runs InviteSendLambda on the main dispatcher. On
 * every path the flag is checked again before the WebSocket manager is initialized.
 */
package app.conference.ui

import android.content.Intent
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.net.message.ConferenceInviteWsManager
import com.galtavo.transaient.ui.trtc.ConferenceInviteService
import app.ble.BleFeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * onStartCommand 的异步处理
 */
internal class ConferenceInviteStartCoroutine(
    private val intent: Intent?,
    private val service: ConferenceInviteService,
    private val conferenceId: String?,
) {
    suspend fun run() {
        try {
            if (intent != null) {
                ConferenceInviteService.handleStartIntent(service, intent)
            } else if (!conferenceId.isNullOrEmpty() && BleFeatureFlags.isEnabled()) {
                // 在主线程执行
                withContext(
                    Dispatchers.Main,
                    InviteSendLambda(
                        service,
                        conferenceId,
                        null,
                    ) as suspend CoroutineScope.() -> Any?,
                )
            }
            // 初始化 WebSocket
            if (BleFeatureFlags.isEnabled()) {
                // Init is reached after either branch above, and also when neither branch ran.
                ConferenceInviteWsManager.init()
            }
        } catch (e: Exception) {
            // Failures from the intent handling, the send or init are logged under the service's
            // tag and are not rethrown.
            Log.e("ConferenceInviteService", "onStartCommand async failed: ${e.message}", e)
        }
    }
}
