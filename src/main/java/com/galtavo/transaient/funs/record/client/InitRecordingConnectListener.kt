/*
 * Resumes the recording-init coroutine with true only for code 0 and ignores the error text.
 * Callbacks after cancellation or resume are skipped.
 */
package com.galtavo.transaient.funs.record.client

import com.galtavo.transaient.funs.record.interfaces.IStarryConnectListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class InitRecordingConnectListener(private val continuation: CancellableContinuation<Boolean>) : IStarryConnectListener {
    override fun onStarryConnect(code: Int, error: String) {
        if (continuation.isActive) continuation.resume(code == 0)
    }
}
