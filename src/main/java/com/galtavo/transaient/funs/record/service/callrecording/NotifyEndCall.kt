/*
 * Calls the given end-call callback directly, on the caller's coroutine.
 */
package com.galtavo.transaient.funs.record.service.callrecording

internal suspend fun notifyEndCall(onEndCall: () -> Unit) {
    onEndCall.invoke()
}
