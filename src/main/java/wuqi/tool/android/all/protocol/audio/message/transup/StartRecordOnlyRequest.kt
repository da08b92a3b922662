/*
 * Builds the request that starts record-only mode, sent to the record-only service as a request
 * frame. The payload getter writes seven adjustable properties into a fixed ten-byte layout at
 * fixed offsets. Every property therefore occupies one byte, except the sample rate, which takes
 * four.
 */
package wuqi.tool.android.all.protocol.audio.message.transup

import utils.intToBytes
import java.nio.ByteOrder
import wuqi.tool.android.all.protocol.audio.AudioMessageRequestBase
import wuqi.tool.android.all.protocol.audio.CommandType
import wuqi.tool.android.all.protocol.audio.FrameType
import wuqi.tool.android.all.protocol.audio.ServerType
import wuqi.tool.android.all.protocol.audio.message.transdown.CodecFormat

class StartRecordOnlyRequest : AudioMessageRequestBase() {
    override var serverType: UByte = ServerType.RecordOnlyService.value

    override val frameType: UByte = FrameType.Request.value
    override val commandId: UByte = CommandType.StartRecord.value

    var codecFormat = CodecFormat.OPUS.value
    var sampleRate = 16000u
    var bitWith = 16.toUByte()
    var frameDuration = 0x14.toUByte()
    var opusFrameSize = 0x01.toUByte()
    var micMode = 0x00.toUByte()
    var channels = 0x01.toUByte()

    override val payload: ByteArray
        get() {
            // Codec goes at 0 and sample rate at 1 to 4; bit width, frame duration, frame size,
            // mic mode and channels then fill offsets 5 to 9.
            val pyload = ByteArray(1 + 4 + 1 + 1 + 1 + 1 + 1)
            pyload[0] = codecFormat.toByte()
            // The default 16000 is 0x3E80, so bytes 1 to 4 become 80 3E 00 00.
            intToBytes(sampleRate.toInt(), ByteOrder.LITTLE_ENDIAN).copyInto(pyload, 1, 0, 4)
            pyload[5] = bitWith.toByte()
            pyload[6] = frameDuration.toByte()
            pyload[7] = opusFrameSize.toByte()
            pyload[8] = micMode.toByte()
            pyload[9] = channels.toByte()
            // The defaults produce 06 80 3E 00 00 10 14 01 00 01.
            return pyload
        }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(super.toString())
            .append(",codecFormat=")
            .append(codecFormat)
            .append(",sampleRate=")
            .append(sampleRate)
            .append(",bitWith=")
            .append(bitWith)
            .append(",frameDuration=")
            .append(frameDuration)
            .append(",opusFrameSize=")
            .append(opusFrameSize)
            .append(",micMode=")
            .append(micMode)
            .append(",channels=")
            .append(channels)
        return builder.toString()
    }
}
