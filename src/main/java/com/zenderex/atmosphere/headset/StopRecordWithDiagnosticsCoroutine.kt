/*
 * Runs RecordApi's suspend stop-with-diagnostics call as a coroutine body and flattens its result
 * into a (success, nullable message) pair, ignoring the scope.
 */
package com.zenderex.atmosphere.headset

import kotlinx.coroutines.CoroutineScope
import wuqi.tool.android.sdk.RecordApi

class StopRecordWithDiagnosticsCoroutine(private val api: RecordApi) :
    suspend (CoroutineScope) -> Pair<Boolean, String?> {
    override suspend fun invoke(scope: CoroutineScope): Pair<Boolean, String?> = api.stopRecordWithDiagnosticsSuspend().let { it.success to it.message }
}
