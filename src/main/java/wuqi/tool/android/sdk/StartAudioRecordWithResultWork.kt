/*
 * Suspends on the record API's start call, then passes its single result to the callback once
 * starting completes.
 */
package wuqi.tool.android.sdk

private suspend fun startAudioRecordWithResultWork(
    api: RecordApi,
    options: RecordApi.AudioRecordOptions,
    transport: WuQiDeviceSession.Transport,
    onResult: (StartRecordResult) -> Unit
) {
    val result = api.startAudioRecordSuspend(options, transport)
    onResult(result)
}
