/*
 * Singleton StartRecordResult receiver whose empty body drops every result passed in.
 */
package wuqi.tool.android.sdk

private object RecordingWithResultCallback : (StartRecordResult) -> Unit {
    override fun invoke(p1: StartRecordResult) {}
}
