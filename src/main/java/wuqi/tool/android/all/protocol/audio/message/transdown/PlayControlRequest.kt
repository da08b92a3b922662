/*
 * Builds the request that starts downlink playback. It encodes a fixed codec and bit width plus an
 * adjustable sample rate, frame duration, frame size, transfer mode and channel count into a
 * ten-byte payload. The payload is rebuilt on each read, so changes to the var properties show up
 * in the next payload.
 */
package wuqi.tool.android.all.protocol.audio.message.transdown

import utils.intToBytes
import java.nio.ByteOrder
import wuqi.tool.android.all.protocol.audio.AudioMessageRequestBase
import wuqi.tool.android.all.protocol.audio.CommandType

class PlayControlRequest : AudioMessageRequestBase() {
    var transMode = 0x00.toUByte()
    // fixed type, will never change
    override val commandId = CommandType.PlayRequest.value
    // fixed type, will never change
    val codecFormat = CodecFormat.OPUS.value
    var sampleRate = 32000u
    // fixed type, will never change
    val bitWidth = 16.toUByte()
    var frameDuration = 20.toUByte()
    var opusFrameSize = 40.toUByte()
    var channelNumber = 1.toUByte()

    override val payload: ByteArray
        get() {
            var payload = ByteArray(1)
            payload[0] = codecFormat.toByte()
            // Sample rate fills bytes 1 to 4. The default 32000 is 0x7D00, written as 00 7D 00 00.
            payload += intToBytes(sampleRate.toInt(), ByteOrder.LITTLE_ENDIAN)
            // Transfer mode comes before the channel count here, which is not their order in
            // toString.
            var tem = byteArrayOf(
                bitWidth.toByte(),
                frameDuration.toByte(),
                opusFrameSize.toByte(),
                transMode.toByte(),
                channelNumber.toByte()
            )
            tem = tem.copyOf(5)
            payload += tem
            // With the defaults, the whole payload is 06 00 7D 00 00 10 14 28 00 01.
            return payload
        }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(super.toString())
            .append(",codecFormat=")
            .append(codecFormat)
            .append(", sampleRate=")
            .append(sampleRate)
            .append(", bitWidth=")
            .append(bitWidth)
            .append(", frameDuration=")
            .append(frameDuration)
            .append(", opusFrameSize=")
            .append(opusFrameSize)
            .append(",transMode=")
            .append(transMode)
            .append(",channelNumber=")
            .append(channelNumber)
            .append(')')
        return builder.toString()
    }
}
