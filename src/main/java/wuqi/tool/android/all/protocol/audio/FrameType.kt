/*
 * Frame kinds stored in the header byte's low three bits.
 */
package wuqi.tool.android.all.protocol.audio

enum class FrameType(@get:JvmName("getValue_w2LRezQ") val value: UByte, val desc: String) {
    Request(0x01u, "请求"),
    Response(0x02u, "响应"),
    Indication(0x03u, "数据指示"),
    ACK(0x04u, "帧层确认"),
}
