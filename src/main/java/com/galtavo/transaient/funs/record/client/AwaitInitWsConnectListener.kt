/*
 * Turns the service's connect callback into a coroutine resume: code 0 gives true, any other code
 * false, paired with the error text.
 */
package com.galtavo.transaient.funs.record.client

import com.galtavo.transaient.funs.record.interfaces.IStarryConnectListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class AwaitInitWsConnectListener(private val continuation: CancellableContinuation<Pair<Boolean, String>>) : IStarryConnectListener {
    override fun onStarryConnect(code: Int, error: String) {
        // Skips callbacks after cancellation or an earlier resume.
        if (continuation.isActive) continuation.resume(Pair(code == 0, error))
    }
}
