/*
 * If the intent's reconnect_after_user_switch extra is true, the manager is disconnected first and
 * then re-initialized only while the BLE flag is on. Without that extra, init depends on the flag
 * alone. Exceptions are logged, not rethrown.
 */
package app.conference.ui

import android.content.Intent
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.net.message.ConferenceInviteWsManager
import app.ble.BleFeatureFlags

internal class ConferenceInviteWsRunCoroutine(
    private val intent: Intent
) {
    suspend fun run() {
        try {
            if (intent.getBooleanExtra("reconnect_after_user_switch", false)) {
                ConferenceInviteWsManager.disconnect()
                if (BleFeatureFlags.isEnabled()) {
                    ConferenceInviteWsManager.init()
                }
            } else if (BleFeatureFlags.isEnabled()) {
                ConferenceInviteWsManager.init()
            }
        } catch (e: Exception) {
            Log.e("ConferenceInviteService", "runWsWorkDirectly failed: ${e.message}", e)
        }
    }
}
