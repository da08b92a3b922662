package com.zenderex.atmosphere.headset

import kotlinx.coroutines.CoroutineScope
import wuqi.tool.android.sdk.RecordApi

/**
 * Returns the stop call's pair unchanged: a Boolean and an optional String.
 */
class StopRecordCoroutine(private val api: RecordApi) : suspend (CoroutineScope) -> Pair<Boolean, String?> {
    override suspend fun invoke(scope: CoroutineScope): Pair<Boolean, String?> = api.stopRecordWithDiagnosticsSuspend()
}
