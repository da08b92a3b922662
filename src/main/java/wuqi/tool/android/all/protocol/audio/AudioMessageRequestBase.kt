/*
 * Builds outgoing request frames. Subclasses set commandId and the payload, which defaults to
 * content. The getters then derive length, the packed header byte, the CRC8 and finally the wire
 * bytes in data. Each getter recomputes from the current fields, so seq must be assigned before
 * data is read for the frame to carry it; AudioPlayHandler.doRequest does this first.
 */
package wuqi.tool.android.all.protocol.audio

import java.nio.ByteOrder
import utils.crc8
import utils.toBytes

/**
 * 下行请求帧基类。
 *
 * - version: 固定版本 1
 * - ack: true
 * - frameType: Request(1)
 */
open class AudioMessageRequestBase : IAudioMessage {

    override val reserved: UByte = 0u
    override var seq: UByte = 0u
    override val commandId: UByte = 0u

    /**
     * When false, doRequest returns code 0 right after the write instead of waiting for a reply.
     */
    open var needResponse = true

    override val length: UShort
        get() = payload.size.toUShort()

    override val version: UByte = 0x01u
    override val ack = true
    override val frameType = FrameType.Request.value
    override val serverType = ServerType.PlayAudioService.value

    override var content: ByteArray = byteArrayOf()

    open val payload: ByteArray
        get() = content

    /** 帧头中的 version / ack / frameType 字节 */
    private val headerByte: UByte
        get() {
            // byte2: version(4bit) | ack(1bit) | frameType(3bit)
            val v = (version.toInt() and 0xFF shl 4)
            val a = ((if (ack) 1 else 0) shl 3)
            val f = (frameType.toInt() and 0xFF)
            // With version 1, ack true and frameType Request (1) this gives (1 shl 4) or (1 shl 3)
            // or 1 = 0x19.
            return (v or a or f).toUByte()
        }


    /** CRC8 校验，对 reserved、header、seq、serverType、commandId、length 和 payload 一起计算 */
    override val crc8: UByte
        get() {
            // Covers every header byte after the magic except the crc byte itself, in wire order,
            // then the little-endian length and the payload, so a receiver recomputes it over the
            // frame from index 3 onward.
            val afterMagic =
                byteArrayOf(
                    reserved.toByte(),
                    headerByte.toByte(),
                    seq.toByte(),
                    serverType.toByte(),
                    commandId.toByte()
                ) + length.toBytes(ByteOrder.LITTLE_ENDIAN) + payload
            return afterMagic.crc8()
        }

    open val data: ByteArray
        get() {
            val beforeMagic =
                byteArrayOf(
                    crc8.toByte(),
                    reserved.toByte(),
                    headerByte.toByte(),
                    seq.toByte(),
                    serverType.toByte(),
                    commandId.toByte()
                ).copyOf(6) // to 6 bytes

            // Wire order is magic (2), crc, reserved, header, seq, serverType, commandId, length
            // (2, low byte first), payload; an empty payload gives the 10-byte frame that the
            // parser treats as its minimum.
            return requestMagic + beforeMagic + length.toBytes(ByteOrder.LITTLE_ENDIAN) + payload
        }

    override fun toString(): String {
        return "crc8=${crc8}" +
                ",version=${version}" +
                ",ack=${ack}" +
                ",frameType=${frameType}" +
                ",seq=${seq}" +
                ",serverType=${serverType}" +
                ",commandId=${commandId}" +
                ",length=${length}"
    }


}
