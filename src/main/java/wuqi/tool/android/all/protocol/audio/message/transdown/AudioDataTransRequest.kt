/*
 * Builds an indication frame that carries one chunk of downlink audio. The payload getter
 * assembles three parts in order: a little-endian sequence number, a 16-bit field packed from the
 * channel, last-package flag, codec and frame-number properties, and then the base content bytes.
 * Callers set those properties and content before reading payload.
 */
package wuqi.tool.android.all.protocol.audio.message.transdown

import utils.shortToBytes
import java.nio.ByteOrder
import wuqi.tool.android.all.protocol.audio.AudioMessageRequestBase
import wuqi.tool.android.all.protocol.audio.CommandType
import wuqi.tool.android.all.protocol.audio.FrameType

class AudioDataTransRequest : AudioMessageRequestBase() {
    var sn: UShort = 0u
    var frameNumber: UByte = 6u
    var codecType: UByte = 1u
    // Whether it is the last package
    var finished: Boolean = false
    var channel: UByte = 2u

    override val frameType: UByte
        get() = FrameType.Indication.value

    override val commandId: UByte
        get() = CommandType.AudioData.value

    /**
     * Asks for an acknowledgement only when the base needResponse flag is set.
     */
    override val ack: Boolean
        get() = needResponse

    /**
     * channel from bit 10, finished at bit 9, codecType from bit 5, frameNumber in the low bits
     */
    private val unionData: UShort
        get() {
            // The defaults (channel 2, not finished, codec 1, frame 6) give 2048 + 32 + 6 = 2086,
            // which is 0x0826.
            val send = ((channel.toInt() and 0xFF) shl 10) or
                    ((if (finished) 1 else 0) shl 9) or
                    ((codecType.toInt() and 0xFF) shl 5) or
                    (frameNumber.toInt() and 0xFF)
            // Only the low 16 bits survive the conversion to UShort.
            return (send and 0xFFFF).toUShort()
        }

    override val payload: ByteArray
        get() {
            // With sn 1 and the defaults, the first four bytes are 01 00 26 08, and the content
            // follows them.
            var echo = shortToBytes(
                sn.toShort(),
                ByteOrder.LITTLE_ENDIAN
            )
            echo += shortToBytes(
                unionData.toShort(),
                ByteOrder.LITTLE_ENDIAN
            )
            echo += content
            return echo
        }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(super.toString())
            .append(",sn=").append(sn)
            .append(",frameNumber=")
            .append(frameNumber)
            .append(",codecType=")
            .append(codecType)
            .append(",finished=").append(finished)
            .append(",channel=")
            .append(channel)
            .append(",unionData=").append(unionData)
            .append(",contentSize=").append(content.size)
        return builder.toString()
    }

    val r: UByte = 0u
}
