/*
 * Suspends on stopRecordWithDiagnosticsSuspend and forwards its StopRecordResult unchanged to
 * onResult.
 */
package wuqi.tool.android.sdk

private suspend fun RecordApi.runStopRecordWithDiagnostics(onResult: (StopRecordResult) -> Unit) {
    onResult(stopRecordWithDiagnosticsSuspend())
}
