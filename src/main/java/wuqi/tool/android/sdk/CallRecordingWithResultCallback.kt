/*
 * Singleton StartRecordResult callback with an empty body, so invoking it has no effect.
 */
package wuqi.tool.android.sdk

private object CallRecordingWithResultCallback : (StartRecordResult) -> Unit {
    override fun invoke(p1: StartRecordResult) {}
}
