/*
 * Builds the bytes for one RFCOMM write: either the policy's fallback reply or an ACK frame that
 * echoes a reference frame's sequence number. buildPumpPayload prefers the latest uplink frame,
 * then the last raw chunk, taking either only when it has at least 6 bytes.
 */
package wuqi.tool.android.all.bluetooth.spp

import app.utils.AppUtils2
import java.nio.ByteOrder
import wuqi.tool.android.all.protocol.audio.CommandType
import wuqi.tool.android.all.protocol.audio.FrameType
import wuqi.tool.android.all.protocol.audio.ServerType
import wuqi.tool.android.all.protocol.audio.requestMagic

/**
 * 构造单次 RFCOMM write 的 payload：协议 ACK 帧或单字节兜底。
 */
internal object SppAckFrameBuilder {

    /**
     * @param lastUplinkFrame 首选参考帧（如上行 GATT Frame）
     * @param lastRxChunk 上一帧 rx 原始 chunk，作为次选
     */
    fun buildPumpPayload(
        policy: SppRfcommFlowPolicy,
        lastUplinkFrame: ByteArray?,
        lastRxChunk: ByteArray?
    ): ByteArray {
        if (!policy.useProtocolAckFrame) {
            return policy.fallbackOneByteReply.copyOf()
        }
        val ref = when {
            // Six bytes is the least that reaches index 5, where the sequence byte is read.
            lastUplinkFrame != null && lastUplinkFrame.size >= 6 -> lastUplinkFrame
            lastRxChunk != null && lastRxChunk.size >= 6 -> lastRxChunk
            else -> null
        }
        return if (ref != null) buildRecordServiceAck(ref) else policy.fallbackOneByteReply.copyOf()
    }

    /**
     * Request 魔数 + crc8 + 帧头（ACK、seq、RecordService AudioData）+ 长度 + body。
     */
    fun buildRecordServiceAck(referenceFrame: ByteArray): ByteArray {
        // The sequence is taken from byte 5 only when the first two bytes match requestMagic;
        // otherwise 0 is used.
        val parsedSeq = if (referenceFrame.size >= 6 &&
            referenceFrame[0] == requestMagic[0] &&
            referenceFrame[1] == requestMagic[1]
        ) {
            referenceFrame[5]
        } else {
            0.toByte()
        }
        val frameTypeAck = (FrameType.ACK.value.toInt() or 0x10).toByte()
        val server = ServerType.RecordService.value.toByte()
        val command = CommandType.AudioData.value.toByte()
        // The payload is empty, so the little-endian length is 00 00 and the frame is requestMagic
        // followed by eight bytes.
        val payload = ByteArray(0)
        val body = byteArrayOf(0, frameTypeAck, parsedSeq, server, command) + AppUtils2.shortToBytes(
            payload.size.toShort(),
            ByteOrder.LITTLE_ENDIAN
        ) + payload
        // The crc8 covers the zero byte, header and length but not requestMagic, and those same
        // bytes follow the crc in the output.
        val crc = AppUtils2.crc8(body)
        return requestMagic + byteArrayOf(crc, 0, frameTypeAck, parsedSeq, server, command) +
            AppUtils2.shortToBytes(payload.size.toShort(), ByteOrder.LITTLE_ENDIAN) + payload
    }

    private val fallbackOneByte = byteArrayOf(1)

    fun oneByteFallback(): ByteArray = fallbackOneByte.copyOf()
}
