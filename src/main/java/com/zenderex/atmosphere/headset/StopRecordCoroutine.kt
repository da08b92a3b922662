package com.zenderex.atmosphere.headset

import kotlinx.coroutines.CoroutineScope
import wuqi.tool.android.sdk.RecordApi

/**
 * Returns the stop call's result as a pair: whether it stopped, and its message.
 */
class StopRecordCoroutine(private val api: RecordApi) : suspend (CoroutineScope) -> Pair<Boolean, String?> {
    override suspend fun invoke(scope: CoroutineScope): Pair<Boolean, String?> = api.stopRecordWithDiagnosticsSuspend().let { it.success to it.message }
}
