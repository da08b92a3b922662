/*
 * Parses the start-recording response after the base class fills content: the status byte goes to
 * state, an optional second byte to channels, and bytes 2–5 to sampleRate. Shorter content is
 * accepted with defaults and does not raise an error.
 */
package wuqi.tool.android.all.protocol.audio.message.transup

import utils.readInt

import java.nio.ByteOrder

import app.instance.AppLog

import wuqi.tool.android.all.protocol.audio.AudioMessageResponseBase

public class StartRecordResponse : AudioMessageResponseBase() {
    public var channels: UByte = 0u
    public var sampleRate: UInt = 0u

    /** 至少含状态 1 字节；可选: [1]=通道数, [2..5]=采样率(Int LE)。 */
    public override fun loadBytes(bytes: ByteArray) {
        super.loadBytes(bytes)
        // Empty content returns early and leaves state, channels and sampleRate as they were.
        if (content.isEmpty()) {
            AppLog.d("StartRecordMsg", "StartRecordResponse: empty content")
            return
        }
        state = content[0]
        channels = if (content.size >= 2) content[1].toUByte() else 0u
        // With 2 to 5 content bytes, channels is still read, but sampleRate falls back to 16000.
        sampleRate = if (content.size >= 6) {
            readInt(content, 2, ByteOrder.LITTLE_ENDIAN).toUInt()
        } else {
            AppLog.d("StartRecordMsg", "StartRecordResponse: short content len=${content.size}, need >=6 for sampleRate, default 16k/1ch")
            16000u
        }
    }

    public override fun toString(): String {
        val sb = StringBuilder()
        sb.append(super.toString())
        sb.append(",state=$state")
        sb.append(",channels=")
        sb.append(channels)
        sb.append(",sampleRate=")
        sb.append(sampleRate)

        return sb.toString()
    }
}
