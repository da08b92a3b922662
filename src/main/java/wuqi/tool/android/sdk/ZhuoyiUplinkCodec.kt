package wuqi.tool.android.sdk

import wuqi.tool.android.all.protocol.audio.message.transdown.CodecFormat

/** 上行 codec 类型是否为 Opus（取值 1 或 [CodecFormat.OPUS]）。 */
fun isUplinkOpusCodec(codecType: UByte): Boolean {
    val c = codecType.toInt() and 0xFF
    // Both sides are masked to 0..255, so signed byte values still compare equal.
    return c == 1 || c == (CodecFormat.OPUS.value.toInt() and 0xFF)
}
