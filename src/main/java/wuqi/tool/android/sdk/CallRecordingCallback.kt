/*
 * Singleton Boolean callback with an empty invoke body, so every result is dropped.
 */
package wuqi.tool.android.sdk

private object CallRecordingCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
