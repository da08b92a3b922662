/*
 * Singleton Boolean callback that returns immediately on every call without reading its argument.
 */
package wuqi.tool.android.sdk

private object DualConversationRecordingCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
