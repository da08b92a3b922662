/*
 * Parses the reply to a start-record request. It takes state, channel count and sample rate from
 * the content bytes, each only when enough bytes are present.
 */
package wuqi.tool.android.all.protocol.audio.message.transup

import utils.readInt
import app.instance.AppLog
import java.nio.ByteOrder
import wuqi.tool.android.all.protocol.audio.AudioMessageResponseBase

class StartRecordOnlyResponse : AudioMessageResponseBase() {
    var sampleRate = 0u
    var channels = 0x00.toUByte()

    override fun loadBytes(bytes: ByteArray) {
        super.loadBytes(bytes)
        // Empty content returns early and keeps the earlier values; channels and sampleRate start
        // at 0.
        if (content.size == 0) {
            AppLog.d("StartRecordMsg", "StartRecordOnlyResponse: empty content")
            return
        }
        state = content[0]
        // A single content byte leaves channels at 0.
        channels = if (content.size >= 2)
            content[1].toUByte() else
            0x00.toUByte()
        // content: state(1 byte), channels(1 byte), sampleRate(4 bytes, LE), ...
        sampleRate = if (content.size >= 6) {
            readInt(content, 2, ByteOrder.LITTLE_ENDIAN).toUInt()
        } else {
            AppLog.d("StartRecordMsg", "StartRecordOnlyResponse: short content len=${content.size}, need >=6 for sampleRate, default 16k/1ch")
            16000u
        }
    }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(super.toString())
            .append(",state=").append(state)
            .append(",channels=").append(channels)
            .append(",sampleRate=").append(sampleRate)
        return builder.toString()
    }
}
