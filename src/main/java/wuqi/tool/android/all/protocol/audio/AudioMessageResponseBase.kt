/*
 * Parses one received frame into mutable fields. loadBytes first checks the 10-byte minimum and
 * the magic, then unpacks the header byte into version, ack and frameType. It reads seq,
 * serverType, commandId and the little-endian length, and copies the payload into content. The
 * base parse leaves state at 0, so only a subclass sets it.
 */
package wuqi.tool.android.all.protocol.audio

import java.nio.ByteBuffer
import java.nio.ByteOrder
import utils.toHexString

/**
 * 耳机 → App：回复消息基类，负责解析数据
 * 响应 header 格式与下行完全一致（2 字节识别 + 6 字节固定 header）
 */
open class AudioMessageResponseBase : IAudioMessage {
    override var crc8: UByte = 0u
    override var reserved: UByte = 0u
    override var version: UByte = 0x01u
    override var ack = false
    override var frameType: UByte = FrameType.Response.value
    override var seq: UByte = 0u
    override var serverType: UByte = 0u
    override var commandId: UByte = 0u
    override var length: UShort = 0u
    open var state: Byte = 0
    override var content: ByteArray = byteArrayOf()

    override fun toString(): String {
        return "crc8=${crc8}" +
                ",version=${version}" +
                ",ack=${ack}" +
                ",frameType=${frameType}" +
                ",seq=${seq}" +
                ",serverType=${serverType}" +
                ",commandId=${commandId}" +
                ",length=${length}" +
                ",state=${state}"
    }

    open fun loadBytes(bytes: ByteArray) {
        if (bytes.size < 10) {
            throw IllegalArgumentException("Invalid message length: ${bytes.size}")
        }

        val magic = bytes.copyOfRange(0, 2)
        if (!magic.contentEquals(requestMagic)) {
            throw IllegalArgumentException("Invalid magic: ${magic.toHexString()}")
        }

        // The crc byte is stored as read; it is not recomputed here.
        crc8 = bytes[2].toUByte()
        reserved = bytes[3].toUByte()
        // Inverse of the request packing: 0x19 yields version 1, ack true and frameType 1.
        val h = bytes[4].toInt() and 0xFF
        version = ((h shr 4) and 0x0F).toUByte()
        ack = ((h shr 3) and 0x01) == 1
        frameType = (h and 0x07).toUByte()
        seq = bytes[5].toUByte()
        serverType = bytes[6].toUByte()
        commandId = bytes[7].toUByte()
        val lengthBytes = bytes.copyOfRange(8, 10)
        // Length is the smaller of the declared value and the bytes actually present after the
        // header: declared 20 with 25 bytes in total gives 15, so content holds the 15 bytes that
        // exist.
        length =
            minOf(
                ByteBuffer.wrap(lengthBytes, 0, 2)
                    .order(ByteOrder.LITTLE_ENDIAN).short.toUShort().toInt(),
                (bytes.size - 10),
            ).toUShort()
        if (bytes.size < 10 + length.toInt()) {
            throw IllegalArgumentException("Invalid payload length: ${length.toUShort()}, total size: ${bytes.size}")
        }
        content = bytes.copyOfRange(10, 10 + length.toUShort().toInt())
    }
}
