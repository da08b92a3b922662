/*
 * Awaits stopRecordSuspend and passes its Boolean outcome straight to the supplied callback.
 */
package wuqi.tool.android.sdk

private suspend fun RecordApi.runStopRecord(onResult: (Boolean) -> Unit) {
    onResult(stopRecordSuspend())
}
