/*
 * Disconnects ConferenceInviteWsManager. Any exception from disconnect reaches the calling
 * coroutine.
 */
package app.conference.ui

import com.galtavo.transaient.proider.net.message.ConferenceInviteWsManager

internal class ConferenceInviteDisconnectCoroutine {
    suspend fun run() {
        ConferenceInviteWsManager.disconnect()
    }
}
