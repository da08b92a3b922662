/*
 * Reacts to a send event by calling the WebSocket disconnect helper with false.
 */
package com.galtavo.transaient.funs.record.service

internal suspend fun OnlineDataProxy.onSendEvent() {
    disconnectWsSuppressClosedError(false)
}
