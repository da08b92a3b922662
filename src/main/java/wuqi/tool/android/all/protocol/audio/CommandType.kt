/*
 * Command ids per direction; values repeat across groups (0x01 is both PlayRequest and
 * StartRecord), so an id alone cannot tell them apart.
 */
package wuqi.tool.android.all.protocol.audio

enum class CommandType(@get:JvmName("getValue_w2LRezQ") val value: UByte, val desc: String) {
    // 下行请求
    PlayRequest(0x01u, "开始播放（下行）"),
    StopRequest(0x02u, "停止播放（下行）"),
    AudioData(0x10u, "音频数据传输"),

    // 上行请求
    StartRecord(0x01u, "开始录音（上行）"),
    StopRecord(0x00u, "停止录音（上行）"),

    // 响应
    PlayResponse(0x81u, "播放控制响应"),
    StopResponse(0x82u, "停止控制响应"),
    AudioDataAck(0x90u, "音频数据应答"),
}
