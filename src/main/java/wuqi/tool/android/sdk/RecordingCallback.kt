/*
 * Singleton receiver for a Boolean outcome that ignores the value passed in.
 */
package wuqi.tool.android.sdk

/** 普通录像命令 [startRecording] 的回调（无结果细节）。 */
private object RecordingCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
