/*
 * Stateless object that does nothing when invoked with either true or false.
 */
package wuqi.tool.android.sdk

/** 直播录像命令 [startLiveRecording] 的回调（无结果细节）。 */
private object LiveRecordingCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
