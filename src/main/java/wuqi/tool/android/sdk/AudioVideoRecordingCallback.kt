/*
 * Stateless singleton function that accepts a Boolean result and discards it.
 */
package wuqi.tool.android.sdk

/** 音视频录像命令 startAudioVideoRecording 的默认回调（不做处理）。 */
private object AudioVideoRecordingCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
