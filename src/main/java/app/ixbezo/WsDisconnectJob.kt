/*
 * Disconnects the activity's WebSocket manager through safeDisconnect, passing false.
 */
package app.ixbezo

import com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity

suspend fun WsDisconnectJob(activity: VideoPcmAsrTestActivity) {
    activity.wsManager.safeDisconnect(false)
}
