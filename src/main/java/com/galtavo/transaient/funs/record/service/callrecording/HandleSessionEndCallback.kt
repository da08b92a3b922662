/*
 * Calls the given end-of-session callback directly, on the caller's coroutine.
 */
package com.galtavo.transaient.funs.record.service.callrecording

internal suspend fun handleSessionEndCallback(cb: () -> Unit) {
    cb()
}
