/*
 * Logs each buffer written over SPP as one readable line. logOutbound is the entry point. Buffers
 * that start with the two requestMagic bytes are parsed into an AudioMessageResponseBase and
 * labelled from their server type, command id and frame type. A fixed byte layout is then decoded
 * from the payload of each known command. Audio data transfer frames are thinned out through
 * SppWireLogPolicy by their SN. Buffers that are empty, cannot be parsed or are not protocol
 * frames each get their own warning, error or info line.
 */
package wuqi.tool.android.all.bluetooth.spp

import app.utils.AppUtils2

import java.nio.ByteOrder

import app.instance.AppLog

import wuqi.tool.android.all.protocol.audio.AudioMessageResponseBase
import wuqi.tool.android.all.protocol.audio.CommandType
import wuqi.tool.android.all.protocol.audio.FrameType
import wuqi.tool.android.all.protocol.audio.ServerType
import wuqi.tool.android.all.protocol.audio.requestMagic
import wuqi.tool.android.sdk.SppWireLogPolicy

/**
 * SPP 出站协议帧日志：解析写出的字节，输出帧头字段与载荷摘要。
 */
object SppOutboundWireLog {

    private const val LOG_TAG = "SPPWrite"

    /**
     * Prints at most max leading bytes as two-digit uppercase hex separated by spaces. Masking
     * with 0xff stops negative bytes sign-extending, so byte -1 prints as FF. If max exceeds the
     * array size, the whole array is used.
     */
    private fun headHex(data: ByteArray, max: Int): String =
        data.copyOfRange(0, minOf(max, data.size)).joinToString(" ") { "%02X".format(it.toInt() and 0xff) }

    /**
     * 记录写出数据的十六进制日志（最多 2048 字节，超出部分以省略说明代替）。
     */
    private fun logWireHexChunked(label: String, bytes: ByteArray) {
        // elapsedRealtime counts monotonic milliseconds since boot, so txAtMs values of successive
        // writes can be compared even if the wall clock changes.
        val t = android.os.SystemClock.elapsedRealtime()
        AppLog.d(LOG_TAG, "PlayWireHex $label wire=${bytes.size}B txAtMs=$t hex=${formatWireHexForLog(bytes)}")
    }

    /** 载荷较大的 AudioDataTrans 帧不输出 HEX。 */
    private fun shouldLogWireHex(frame: AudioMessageResponseBase): Boolean =
        !isAudioDataTrans(frame) || frame.content.size <= 64

    fun logOutbound(data: ByteArray) {
        // An empty write is reported as a warning and never reaches the frame parser.
        if (data.isEmpty()) {
            AppLog.w(LOG_TAG, "spp write empty")
            return
        }
        // The size check keeps the two index reads in range for a one-byte buffer.
        if (data.size >= 2 && data[0] == requestMagic[0] && data[1] == requestMagic[1]) {
            // runCatching turns any exception from loadBytes into the onFailure branch instead of
            // letting it propagate from the logging call.
            val parsed = runCatching { AudioMessageResponseBase().also { it.loadBytes(data) } }
            parsed.fold(
                onSuccess = { frame ->
                    val frameLabel = frameTypeLabel(frame.frameType)
                    val srvLabel = serverTypeLabel(frame.serverType)
                    val logLabel = commandLabel(frame.serverType, frame.commandId, frame.frameType)
                    // AudioDataTrans 按 SN 节流记录
                    if (isAudioDataTrans(frame)) {
                        // Returns -1 when the payload is shorter than 2 bytes, and that value is
                        // still passed to the policy.
                        val txSn = audioDataTransSn(frame)
                        // fold is inline, so this return is a non-local return from logOutbound. A
                        // throttled frame produces no log line at all.
                        if (!SppWireLogPolicy.shouldLogAudioDataTrans(txSn)) return
                    }

                    val sb = StringBuilder()
                    sb.append("spp write ").append(logLabel)
                    sb.append(" wire=").append(data.size).append("B ")
                    sb.append("seq=").append(frame.seq.toString()).append(" ")
                    sb.append("srv=").append(frame.serverType.toString()).append("(").append(srvLabel).append(") ")
                    sb.append("cmd=0x").append("%02X".format(frame.commandId.toInt() and 0xff)).append(" ")
                    sb.append("frame=").append(frameLabel).append(" ")
                    sb.append("needAck=").append(frame.ack).append(" ")
                    sb.append("payload=").append(frame.content.size).append("B")
                    sb.append(appendPayloadDetail(frame))
                    AppLog.i(LOG_TAG, sb.toString())
                },
                onFailure = { err ->
                    AppLog.e(LOG_TAG, "spp write parse failed len=${data.size} err=${err.message} head=${headHex(data, 16)}")
                }
            )
        } else {
            // Non-protocol data shows only its first 8 bytes, against 16 for a failed parse.
            AppLog.i(LOG_TAG, "spp write non-protocol len=${data.size} head=${headHex(data, 8)}")
        }
    }

    /**
     * Reads the first two payload bytes as a little-endian 16-bit SN in the range 0..65535. For
     * example, 0x34 0x12 gives 0x1234 = 4660.
     */
    private fun audioDataTransSn(frame: AudioMessageResponseBase): Int {
        val c = frame.content
        if (c.size < 2) return -1
        return (c[0].toInt() and 0xFF) or ((c[1].toInt() and 0xFF) shl 8)
    }

    /**
     * Checks the frame predicates in order and decodes only the first match. The result starts
     * with a space so it can be appended straight after the payload size. It is empty when no case
     * matches.
     */
    private fun appendPayloadDetail(frame: AudioMessageResponseBase): String {
        val sb = StringBuilder()
        val c = frame.content
        when {
            isPlayControl(frame) -> {
                // The play control layout is byte 0 codec, bytes 1..4 little-endian sample rate,
                // then bandwidth, frame duration, Opus frame size, transfer mode and channel, so
                // it needs 10 bytes.
                if (c.size >= 10) {
                    val codecType = c[0].toInt() and 0xFF
                    val sampleRate = AppUtils2.readInt(c, 1, ByteOrder.LITTLE_ENDIAN)
                    val bandwidth = c[5].toInt() and 0xFF
                    val fdMs = c[6].toInt() and 0xFF
                    val opusFrame = c[7].toInt() and 0xFF
                    val transMode = c[8].toInt() and 0xFF
                    val channel = c[9].toInt() and 0xFF
                    sb.append(" playCtrl={codec=").append(codecType)
                        .append(" sr=").append(sampleRate.toString())
                        .append(" bw=").append(bandwidth)
                        .append(" fdMs=").append(fdMs)
                        .append(" opusFrameB=").append(opusFrame)
                        .append(" transMode=").append(transMode)
                        .append(" ch=").append(channel).append("}")
                } else {
                    // A short payload logs only its length, so no index beyond the array is read.
                    sb.append(" playCtrl=shortPayload(len=").append(c.size).append(")")
                }
            }
            isStartRecord(frame) -> {
                // The start record layout has mic at byte 8 and channel at byte 9, with transfer
                // mode last at byte 10, so it needs 11 bytes. In play control, transfer mode is at
                // byte 8.
                if (c.size >= 11) {
                    val codecType = c[0].toInt() and 0xFF
                    val sampleRate = AppUtils2.readInt(c, 1, ByteOrder.LITTLE_ENDIAN)
                    val bandwidth = c[5].toInt() and 0xFF
                    val fdMs = c[6].toInt() and 0xFF
                    val opusVar = c[7].toInt() and 0xFF
                    val mic = c[8].toInt() and 0xFF
                    val channel = c[9].toInt() and 0xFF
                    val transMode = c[10].toInt() and 0xFF
                    sb.append(" startRecord={codec=").append(codecType)
                        .append(" sr=").append(sampleRate.toString())
                        .append(" bw=").append(bandwidth)
                        .append(" fdMs=").append(fdMs)
                        .append(" opusVar=").append(opusVar)
                        .append(" mic=").append(mic)
                        .append(" ch=").append(channel)
                        .append(" transMode=").append(transMode).append("}")
                } else {
                    sb.append(" startRecord=shortPayload(len=").append(c.size).append(")")
                }
            }
            isStartRecordOnly(frame) -> {
                // This is the start record layout without the trailing transfer mode byte, so 10
                // bytes are enough.
                if (c.size >= 10) {
                    val codecType = c[0].toInt() and 0xFF
                    val sampleRate = AppUtils2.readInt(c, 1, ByteOrder.LITTLE_ENDIAN)
                    val bandwidth = c[5].toInt() and 0xFF
                    val fdMs = c[6].toInt() and 0xFF
                    val opusVar = c[7].toInt() and 0xFF
                    val mic = c[8].toInt() and 0xFF
                    val channel = c[9].toInt() and 0xFF
                    sb.append(" startRecordOnly={codec=").append(codecType)
                        .append(" sr=").append(sampleRate.toString())
                        .append(" bw=").append(bandwidth)
                        .append(" fdMs=").append(fdMs)
                        .append(" opusVar=").append(opusVar)
                        .append(" mic=").append(mic)
                        .append(" ch=").append(channel).append("}")
                } else {
                    sb.append(" startRecordOnly=shortPayload(len=").append(c.size).append(")")
                }
            }
            isAudioDataTrans(frame) -> {
                // 载荷：SN(2B,LE) + TransControl(2B,LE) + Opus 数据
                if (c.size < 4) {
                    sb.append(" audioDataTrans=shortPayload(len=").append(c.size).append(")")
                } else {
                    // SN and TransControl are both little-endian 16-bit values taken from payload
                    // bytes 0..3.
                    val sn = (c[0].toInt() and 0xFF) or ((c[1].toInt() and 0xFF) shl 8)
                    val tc = (c[2].toInt() and 0xFF) or ((c[3].toInt() and 0xFF) shl 8)
                    // TransControl bits: 0..4 fn, 5..8 codec, 9 fin flag, 10..11 channel. For
                    // example, tc = 0x0623 (1571) gives fn = 3, codec = 49 and 15 = 1, fin = 3 and
                    // 1 = 1 (true), and ch = 1.
                    val fn = tc and 0x1F
                    val codecTypeVal = (tc shr 5) and 0x0F
                    // Infix and binds tighter than ==, so this compares the masked bit with 1.
                    val finFlag = (tc shr 9) and 0x01 == 1
                    val chVal = (tc shr 10) and 0x03
                    // The Opus data length is whatever follows the 4 header bytes. For example, a
                    // 164-byte payload gives 160B.
                    val opusLen = (c.size - 4).coerceAtLeast(0)
                    sb.append(" audioDataTrans={sn=").append(sn)
                        .append(" fn=").append(fn)
                        .append(" codec=").append(codecTypeVal)
                        .append(" fin=").append(finFlag)
                        .append(" ch=").append(chVal)
                        .append(" opusPayload=").append(opusLen).append("B}")
                }
            }
            // This matches on server and command only, so a stop frame of any frame type lands
            // here. The payload is reported as empty without reading content.
            isStopControl(frame) -> {
                sb.append(" stopControl={emptyPayload}")
                // When the frame asks for an ack, the note points to the response line logged with
                // the same seq.
                if (frame.ack) sb.append(" → doRequest阻塞等待StopControlResponse(见同seq的PlayWireRsp)")
            }
            isStopRecord(frame) -> {
                // Stop record covers both record services and logs only the payload size.
                sb.append(" stopRecord={payload=").append(c.size).append("B}")
                if (frame.ack) sb.append(" → doRequest阻塞等待StopRecordResponse(见同seq的RecordWireRsp)")
            }
            isRecordServiceAck(frame) -> {
                // Record ack frames carry no decoded fields, only this fixed tag.
                sb.append(" recordAck=creditPump")
            }
        }
        return sb.toString()
    }

    private fun isPlayControl(frame: AudioMessageResponseBase): Boolean =
        frame.serverType == ServerType.PlayAudioService.value &&
            frame.commandId == CommandType.PlayRequest.value &&
            frame.frameType == FrameType.Request.value

    private fun isStartRecord(frame: AudioMessageResponseBase): Boolean =
        frame.serverType == ServerType.RecordService.value &&
            frame.commandId == CommandType.StartRecord.value &&
            frame.frameType == FrameType.Request.value

    private fun isStartRecordOnly(frame: AudioMessageResponseBase): Boolean =
        frame.serverType == ServerType.RecordOnlyService.value &&
            frame.commandId == CommandType.StartRecord.value &&
            frame.frameType == FrameType.Request.value

    /**
     * Audio data going to the play service is sent as an Indication frame, not a Request.
     */
    private fun isAudioDataTrans(frame: AudioMessageResponseBase): Boolean =
        frame.serverType == ServerType.PlayAudioService.value &&
            frame.commandId == CommandType.AudioData.value &&
            frame.frameType == FrameType.Indication.value

    /**
     * Frame type is not checked here.
     */
    private fun isStopControl(frame: AudioMessageResponseBase): Boolean =
        frame.serverType == ServerType.PlayAudioService.value &&
            frame.commandId == CommandType.StopRequest.value

    private fun isStopRecord(frame: AudioMessageResponseBase): Boolean =
        (frame.serverType == ServerType.RecordService.value || frame.serverType == ServerType.RecordOnlyService.value) &&
            frame.commandId == CommandType.StopRecord.value

    /**
     * Requires an ACK frame type carrying the AudioData command on either record service.
     */
    private fun isRecordServiceAck(frame: AudioMessageResponseBase): Boolean =
        frame.frameType == FrameType.ACK.value &&
            frame.commandId == CommandType.AudioData.value &&
            (frame.serverType == ServerType.RecordService.value || frame.serverType == ServerType.RecordOnlyService.value)

    /**
     * Branches are tried top to bottom, and the first match names the frame. Unknown combinations
     * fall back to raw server type, two-digit hex command id and frame type values.
     */
    private fun commandLabel(serverType: UByte, commandId: UByte, frameType: UByte): String = when {
        serverType == ServerType.PlayAudioService.value && commandId == CommandType.PlayRequest.value && frameType == FrameType.Request.value ->
            "PlayControlRequest"
        serverType == ServerType.PlayAudioService.value && commandId == CommandType.StopRequest.value ->
            "StopControlRequest"
        serverType == ServerType.PlayAudioService.value && commandId == CommandType.AudioData.value && frameType == FrameType.Indication.value ->
            "AudioDataTransRequest"
        serverType == ServerType.RecordService.value && commandId == CommandType.StartRecord.value && frameType == FrameType.Request.value ->
            "StartRecordRequest"
        serverType == ServerType.RecordOnlyService.value && commandId == CommandType.StartRecord.value && frameType == FrameType.Request.value ->
            "StartRecordOnlyRequest"
        (serverType == ServerType.RecordService.value || serverType == ServerType.RecordOnlyService.value) && commandId == CommandType.StopRecord.value ->
            "StopRecordRequest"
        // This branch does not look at the server type, so an ACK with the AudioData command gets
        // this label whatever its service.
        frameType == FrameType.ACK.value && commandId == CommandType.AudioData.value ->
            "RecordServiceAck"
        else ->
            "ContosoWire(srv=$serverType,cmd=0x${"%02X".format(commandId.toInt() and 0xff)},ft=$frameType)"
    }

    /**
     * Looks up the enum constant by value with a linear scan and falls back to the numeric value
     * when none matches.
     */
    private fun serverTypeLabel(serverType: UByte): String =
        ServerType.entries.firstOrNull { it.value == serverType }?.name ?: "srv=$serverType"

    private fun frameTypeLabel(frameType: UByte): String {
        // The frame type name comes from the same linear lookup, with a numeric fallback.
        val entry = FrameType.entries.firstOrNull { it.value == frameType }
        return entry?.name ?: "ft=$frameType"
    }

    /** 十六进制格式化；最多 maxBytes 字节，超出则在其后加省略说明。 */
    private fun formatWireHexForLog(raw: ByteArray, maxBytes: Int = 2048): String {
        // An empty array yields an empty string rather than a separator-only result.
        if (raw.isEmpty()) return ""
        val n = minOf(raw.size, maxBytes)
        val head = raw.copyOfRange(0, n).joinToString(" ") { "%02X".format(it.toInt() and 0xFF) }
        // For example, 3000 bytes with the default limit print the first 2048 bytes followed by "
        // ...(+952B)".
        return if (raw.size > n) "$head ...(+${raw.size - n}B)" else head
    }
}
