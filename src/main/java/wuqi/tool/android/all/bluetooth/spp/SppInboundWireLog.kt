/*
 * Writes log lines for frames the device sends to the host over SPP. logInboundIfRelevant first
 * drops uplink PCM Indication frames from the record services. It then logs only control or ACK
 * frames, or any remaining frame while wakePending is true. Audio-data-transfer ACKs are further
 * thinned by SppWireLogPolicy. Command, frame-type and server-type labels come from enum entries
 * with numeric fallbacks, and play/stop/record responses get their leading payload bytes decoded.
 */
package wuqi.tool.android.all.bluetooth.spp

import android.os.SystemClock
import app.instance.AppLog
import wuqi.tool.android.all.protocol.audio.AudioMessageResponseBase
import wuqi.tool.android.all.protocol.audio.CommandType
import wuqi.tool.android.all.protocol.audio.FrameType
import wuqi.tool.android.all.protocol.audio.ServerType
import wuqi.tool.android.sdk.SppWireLogPolicy

/**
 * 设备经 SPP 投递给主机的响应/通知帧日志。
 * 日志 TAG `SPPWrite`：`spp read ...` 输出控制回包 / ACK；AudioDataTransAck 经 [SppWireLogPolicy] 控频。
 */
internal object SppInboundWireLog {

    private const val LOG_TAG = "SPPWrite"

    /**
     * Returns a suffix only for the four responses also recognised by inboundCommandLabel; any
     * other frame yields an empty string. A missing byte prints -1, and bytes are masked with
     * 0xFF, so a status byte 0xFF prints 255 rather than -1.
     */
    private fun appendResponsePayloadDetail(frame: AudioMessageResponseBase) =
        buildString {
            val c = frame.content
            when {
                isStopControlResponse(frame) -> {
                    append(" stopCtrlRsp={state=${if (c.isNotEmpty()) c[0].toInt() and 0xFF else -1}}")
                }

                isPlayControlResponse(frame) -> {
                    append(" playCtrlRsp={state=${if (c.isNotEmpty()) c[0].toInt() and 0xFF else -1}}")
                }

                isStopRecordResponse(frame) -> {
                    append(" stopRecordRsp={state=${if (c.isNotEmpty()) c[0].toInt() and 0xFF else -1}}")
                }

                // Reads two bytes: content [0x01, 0x02] gives state=1 ch=2, and a one-byte payload
                // gives ch=-1.
                isStartRecordResponse(frame) -> {
                    append(
                        " startRecordRsp={state=${if (c.isNotEmpty()) c[0].toInt() and 0xFF else -1}" +
                                " ch=${if (c.size >= 2) c[1].toInt() and 0xFF else -1}}"
                    )
                }
            }
        }

    /**
     * 以空格分隔的十六进制串；超过 [maxBytes] 时截断并注明剩余字节数。
     */
    private fun formatWireHexForLog(raw: ByteArray, maxBytes: Int = 2048): String {
        if (raw.isEmpty()) return ""
        // Example: 3000 bytes with the default limit prints the first 2048 bytes followed by
        // "...(+952B)".
        val take = minOf(raw.size, maxBytes)
        val head = raw.copyOfRange(0, take).joinToString(" ") { "%02X".format(it.toInt() and 0xFF) }
        if (raw.size <= take) return head
        return "$head ...(+${raw.size - take}B)"
    }

    /**
     * Unknown values fall back to "ft=<n>", so frames with unlisted types still produce a readable
     * line.
     */
    private fun frameTypeLabel(frameType: UByte): String =
        FrameType.entries.find { it.value == frameType }?.name ?: "ft=$frameType"

    /**
     * The first matching branch wins. An AudioDataAck command id matches for any server or frame
     * type. An ACK frame carrying the AudioData command gets its own label. Anything else prints
     * server, hex command and frame type.
     */
    private fun inboundCommandLabel(frame: AudioMessageResponseBase): String =
        when {
            isStopControlResponse(frame) -> "StopControlResponse"

            isPlayControlResponse(frame) -> "PlayControlResponse"

            isStopRecordResponse(frame) -> "StopRecordResponse"

            isStartRecordResponse(frame) -> "StartRecordResponse"

            frame.commandId == CommandType.AudioDataAck.value -> "AudioDataTransAck"

            frame.frameType == FrameType.ACK.value && frame.commandId == CommandType.AudioData.value ->
                "AudioDataTransAckFrame"

            else ->
                "AcmeRx(srv=${frame.serverType}" +
                        ",cmd=0x${"%02X".format(frame.commandId.toInt() and 0xFF)}" +
                        ",ft=${frame.frameType})"
        }

    /**
     * Unlike the label above, the ACK-framed AudioData case here also requires PlayAudioService.
     * ACKs of that shape from other services therefore skip the rate policy in
     * logInboundIfRelevant.
     */
    private fun isAudioDataTransAck(frame: AudioMessageResponseBase): Boolean =
        frame.commandId == CommandType.AudioDataAck.value ||
                (frame.frameType == FrameType.ACK.value && frame.commandId == CommandType.AudioData.value &&
                        frame.serverType == ServerType.PlayAudioService.value)

    /**
     * 是否「控制回包 / ACK」：下列任一视为看点，与载荷大小无关（含中断 cmd、开关麦、开关播放、传输 ACK）。
     */
    private fun isControlOrAckFrame(frame: AudioMessageResponseBase): Boolean {
        // Any Response or ACK frame passes regardless of service or command. The later checks
        // catch the listed command ids when they arrive with other frame types.
        if (frame.frameType == FrameType.Response.value) return true
        if (frame.frameType == FrameType.ACK.value) return true
        if (frame.commandId == CommandType.StopResponse.value) return true
        if (frame.commandId == CommandType.PlayResponse.value) return true
        if (frame.commandId == CommandType.AudioDataAck.value) return true
        // Record-service start/stop frames pass with any frame type here, including Request.
        if ((frame.serverType == ServerType.RecordService.value ||
                    frame.serverType == ServerType.RecordOnlyService.value) &&
            (frame.commandId == CommandType.StartRecord.value || frame.commandId == CommandType.StopRecord.value)
        ) return true
        return false
    }

    private fun isPlayControlResponse(frame: AudioMessageResponseBase): Boolean =
        frame.serverType == ServerType.PlayAudioService.value &&
                frame.commandId == CommandType.PlayResponse.value

    /**
     * Any non-Request frame type counts, whereas stop-record below needs Response or ACK.
     */
    private fun isStartRecordResponse(frame: AudioMessageResponseBase): Boolean =
        (frame.serverType == ServerType.RecordService.value ||
                frame.serverType == ServerType.RecordOnlyService.value) &&
                frame.commandId == CommandType.StartRecord.value &&
                frame.frameType != FrameType.Request.value

    private fun isStopControlResponse(frame: AudioMessageResponseBase): Boolean =
        frame.serverType == ServerType.PlayAudioService.value &&
                frame.commandId == CommandType.StopResponse.value

    private fun isStopRecordResponse(frame: AudioMessageResponseBase): Boolean =
        (frame.serverType == ServerType.RecordService.value ||
                frame.serverType == ServerType.RecordOnlyService.value) &&
                frame.commandId == CommandType.StopRecord.value &&
                (frame.frameType == FrameType.Response.value || frame.frameType == FrameType.ACK.value)

    /**
     * 录音服务的 Indication 帧（上行 PCM），不记日志。
     */
    private fun isUplinkRecordPcmIndication(frame: AudioMessageResponseBase): Boolean =
        (frame.serverType == ServerType.RecordService.value ||
                frame.serverType == ServerType.RecordOnlyService.value) &&
                frame.frameType == FrameType.Indication.value

    /**
     * 下行録音开/关是 [FrameType.Request]，不算录音回包；关麦回 [CommandType.StopRecord] + ACK/Response。
     */
    fun logInboundIfRelevant(
        frameBytes: ByteArray,
        frame: AudioMessageResponseBase,
        wakePending: Boolean,
        extraTag: String? = null,
    ) {
        // This runs before the wakePending check, so uplink PCM stays silent even while a wake is
        // pending.
        if (isUplinkRecordPcmIndication(frame)) return

        val isControlOrAckForLog = isControlOrAckFrame(frame)
        val isWakeRelated = wakePending
        // wakePending alone is enough to log any frame that survived the PCM filter.
        val shouldLog = isControlOrAckForLog || isWakeRelated
        if (shouldLog) {
            // The policy receives the sequence number's low byte (0..255) and whether a tag was
            // passed. When it says no, the frame is skipped entirely.
            if (isAudioDataTransAck(frame) &&
                !SppWireLogPolicy.shouldLogAudioDataTrans(
                    frame.seq.toInt() and 0xFF,
                    extraTag != null,
                )
            ) return

            val cmdLabel = inboundCommandLabel(frame)
            val ftLabel = frameTypeLabel(frame.frameType)
            val srvLabel = serverTypeLabel(frame.serverType)
            val note = buildString {
                append(" wakePending=$wakePending")
                // A blank tag is left out of the line, yet it still counted as tagged for the rate
                // policy above.
                if (extraTag != null && !extraTag.isBlank()) {
                    append(" $extraTag")
                }
            }
            val detail = buildString {
                // wire is the raw byte count, while payload below is the parsed content size, so
                // the two differ by the framing overhead.
                append("spp read $cmdLabel wire=${frameBytes.size}B ")
                append("seq=${frame.seq} srv=${frame.serverType}($srvLabel) ")
                append("cmd=0x${"%02X".format(frame.commandId.toInt() and 0xFF)} ")
                append("frame=$ftLabel payload=${frame.content.size}B")
                append(appendResponsePayloadDetail(frame))
                append(note)
            }
            AppLog.info(LOG_TAG, detail)
        }
    }

    /**
     * The timestamp is elapsed-realtime milliseconds at the time of logging. The hex is cut off
     * past 2048 bytes by formatWireHexForLog.
     */
    private fun logWireHexChunked(detail: String, full: ByteArray) {
        val nowMs = SystemClock.elapsedRealtime()
        AppLog.debug(
            LOG_TAG,
            "PlayWireHexRx $detail wire=${full.size}B txAtMs=$nowMs hex=${formatWireHexForLog(full)}",
        )
    }

    private fun serverTypeLabel(serverType: UByte): String =
        ServerType.entries.find { it.value == serverType }?.name ?: "srv=$serverType"

    /**
     * Compares the parsed content size, not the wire length, against 64 bytes.
     */
    private fun shouldLogWireHex(frame: AudioMessageResponseBase): Boolean =
        frame.content.size <= 64
}
