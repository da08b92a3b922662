/*
 * Singleton StopRecordResult callback with an empty body that discards any result.
 */
package wuqi.tool.android.sdk

private object StopRecordWithDiagnosticsCallback : (StopRecordResult) -> Unit {
    override fun invoke(p1: StopRecordResult) {}
}
