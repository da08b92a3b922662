/*
 * Builds the start-recording request for the record service: the caller sets the recording fields,
 * then reads payload, which is rebuilt from their current values on every access into a fixed
 * 11-byte array. Command and frame type are fixed, while serverType can be reassigned. toString
 * adds each recording field to the base description.
 */
package wuqi.tool.android.all.protocol.audio.message.transup

import utils.intToBytes

import java.nio.ByteOrder

import wuqi.tool.android.all.protocol.audio.AudioMessageRequestBase
import wuqi.tool.android.all.protocol.audio.CommandType
import wuqi.tool.android.all.protocol.audio.FrameType
import wuqi.tool.android.all.protocol.audio.ServerType
import wuqi.tool.android.all.protocol.audio.message.transdown.CodecFormat

public class StartRecordRequest : AudioMessageRequestBase() {
    public override val commandId: UByte = CommandType.StartRecord.value
    public override var serverType: UByte = ServerType.RecordService.value
    public override val frameType: UByte = FrameType.Request.value
    public var codecFormat: UByte = CodecFormat.OPUS.value
    public var sampleRate: UInt = 16000u
    public var bitWith: UByte = 16u
    public var frameDuration: UByte = 20u
    public var opusFrameSize: UByte = 1u
    public var micMode: UByte = 0u
    public var channels: UByte = 1u
    public var transMode: UByte = 0u
    /**
     * Layout: byte 0 codec, bytes 1–4 sample rate, then one byte each at 5–10 for bitWith,
     * frameDuration, opusFrameSize, micMode, channels and transMode. Example: the default 16000 is
     * 0x3E80, which gives bytes 0x80 0x3E 0x00 0x00.
     */
    public override val payload: ByteArray get() {
        val ret = ByteArray(11) { 0 }

        ret[0] = codecFormat.toByte()
        // sample rate occupies bytes 1..4, little endian
        intToBytes(sampleRate.toInt(), ByteOrder.LITTLE_ENDIAN).copyInto(ret, 1, 0, 4)
        // Each UByte becomes a Byte with its bits kept, so 200u is stored as -56.
        ret[5] = bitWith.toByte()
        ret[6] = frameDuration.toByte()
        ret[7] = opusFrameSize.toByte()
        ret[8] = micMode.toByte()
        ret[9] = channels.toByte()
        ret[10] = transMode.toByte()

        return ret
    }

    public override fun toString(): String {
        val sb = StringBuilder()
        sb.append(super.toString())
        sb.append(",codecFormat=")
        sb.append(codecFormat)
        sb.append(",sampleRate=")
        sb.append(sampleRate)
        sb.append(",bitWith=")
        sb.append(bitWith)
        sb.append(",frameDuration=")
        sb.append(frameDuration)
        sb.append(",opusFrameSize=")
        sb.append(opusFrameSize)
        sb.append(",micMode=")
        sb.append(micMode)
        sb.append(",channels=")
        sb.append(channels)
        sb.append(",transMode=")
        sb.append(transMode)

        return sb.toString()
    }
}
