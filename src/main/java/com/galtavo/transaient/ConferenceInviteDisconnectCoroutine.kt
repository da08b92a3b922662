/*
 * Suspending extension that only calls ConferenceInviteWsManager.disconnect; nothing is awaited,
 * caught or returned.
 */
package com.galtavo.transaient

import com.galtavo.transaient.proider.net.message.ConferenceInviteWsManager
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.conferenceInviteDisconnectCoroutine() {
    ConferenceInviteWsManager.disconnect()
}
