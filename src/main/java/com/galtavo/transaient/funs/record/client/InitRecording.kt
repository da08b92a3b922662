/*
 * Suspends until the record service reports whether recording initialised. It passes the
 * configuration's record type, method code and screen-capture permission intent, and a callback
 * code of 0 resumes with true.
 */
package com.galtavo.transaient.funs.record.client

import com.galtavo.transaient.funs.record.StarrySkyConfiguration
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class InitRecording(private val configuration: StarrySkyConfiguration) {
    suspend operator fun invoke(): Boolean = suspendCancellableCoroutine {
        it.invokeOnCancellation(InitRecordingOnCancel)
        val initRecordingConnectListener = InitRecordingConnectListener(it)
        val recordService = StarrySky.recordService
        if (recordService != null) {
            recordService.initRecord(
                configuration.recordType, configuration.recordMethod.code,
                configuration.mScreenCapturePermissionIntent, initRecordingConnectListener
            )
        } else {
            // Without a service, the coroutine resumes false at once instead of waiting for a
            // callback.
            if (it.isActive) it.resume(false)
        }
    }
}
