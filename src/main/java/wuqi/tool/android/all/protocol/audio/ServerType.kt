/*
 * Service ids carried in each frame's serverType byte; handleData routes record indications by the
 * two record services.
 */
package wuqi.tool.android.all.protocol.audio

enum class ServerType(@get:JvmName("getValue_w2LRezQ") val value: UByte, val desc: String) {
    CommonService(0u, "通用业务"),
    PlayAudioService(1u, "下行播放音频"),
    RecordService(2u, "录音（含通话等）"),
    RecordOnlyService(3u, "仅录音"),
    VadService(4u, "VAD 语音活动检测"),
}
