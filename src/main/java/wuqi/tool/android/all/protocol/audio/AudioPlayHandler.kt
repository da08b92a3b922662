/*
 * Frames the SPP byte stream for the audio protocol and pairs requests with their replies.
 * doRequest assigns a wrapping one-byte seq and records a pending Request in requestList under it.
 * It then writes the frame through writeDelegate and waits on that Request until handleData
 * matches a reply or the timeout passes. handleData buffers incoming bytes in remainedBytes,
 * resyncs on the magic and cuts complete frames; it hands record indications to recordDelegate and
 * the uplink flow callback and passes other frames to the pending Request with the same seq. _seq,
 * requestList and remainedBytes are shared by both paths and guarded by synchronized(this);
 * onTransportDisconnected and resetWireSeqCounter reset them.
 */
package wuqi.tool.android.all.protocol.audio

import android.os.SystemClock
import app.instance.AppLog
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.PublishedApi
import wuqi.tool.android.all.bluetooth.device.IDataHandler
import wuqi.tool.android.all.bluetooth.device.IDataWriteDelegate
import wuqi.tool.android.all.bluetooth.spp.ISppUplinkFlowCallback
import wuqi.tool.android.all.bluetooth.spp.SppInboundWireLog
import wuqi.tool.android.all.protocol.Request
import wuqi.tool.android.all.protocol.Response
import wuqi.tool.android.all.protocol.audio.message.transdown.AudioDataTransRequest
import wuqi.tool.android.all.protocol.audio.message.transdown.PlayControlRequest
import wuqi.tool.android.all.protocol.audio.message.transdown.StopControlRequest
import wuqi.tool.android.all.protocol.audio.message.transup.RecordDataTransResponse
import wuqi.tool.android.all.protocol.audio.message.transup.StartRecordRequest
import wuqi.tool.android.all.protocol.audio.message.transup.StopRecordRequest
import wuqi.tool.android.sdk.RecordScene
import wuqi.tool.android.sdk.SppWireLogPolicy

const val VENDOR_AUDIO_TRACE = "ExampleVendorAudio"

const val WuQiVendorAudio = "ExampleVendorAudio"

/**
 * Returns the index of the first byte pair equal to the two magic bytes, or -1 when there are
 * fewer than two bytes or no pair matches; one junk byte before the magic gives 1.
 */
private fun ByteArray.findSyncWord(): Int {
    if (size < 2) return -1
    for (i in 0 until size - 1) {
        if (this[i] == requestMagic[0] && this[i + 1] == requestMagic[1]) {
            return i
        }
    }
    return -1
}


abstract class AudioPlayHandler : IDataHandler{
    companion object {
        private const val AV_CMD_WIRE_LOG_TAG = "AV_CMD"

        private const val PLAY_WIRE_SHORT_TX_PER_FRAME_MS = 15L
        private const val PLAY_WIRE_NORMAL_TX_PER_FRAME_MS = 18L
        private val lastPlayWireAudioDataTransTxAtMs = AtomicLong(0L)

        /**
         * Used both as the -3 result message and, through the thrown exception, inside the -4
         * message when writeDelegate is null.
         */
        const val MSG_SPP_BLUETOOTH_NOT_CONNECTED = "spp bluetooth not connected"
    }

    /**
     * 解析 AudioDataTransRequest 日志中的 fn（frame number）。
     * 例：`AudioDataTransRequest(sn=..., ch=..., fn=1, ...)`
     */
    private fun resolveAudioDataTransFrameCount(cmdName: String): Long? {
        val m = Regex("""fn=(\d+)""").find(cmdName)
        val v = m?.groupValues?.getOrNull(1)?.toLongOrNull() ?: return null
        return v.coerceAtLeast(1L)
    }

    // 按包内帧数计算间隔；帧数未知时取 60ms。
    private fun resolveAudioDataTransNormalCycleMs(frameCountInPacket: Long?): Long =
        frameCountInPacket?.let { it * PLAY_WIRE_NORMAL_TX_PER_FRAME_MS } ?: 60L

    private fun resolveAudioDataTransMinTxGapMs(frameCountInPacket: Long?): Long =
        frameCountInPacket?.let { it * PLAY_WIRE_SHORT_TX_PER_FRAME_MS } ?: 60L

    private fun toHex(bytes: ByteArray, maxBytes: Int = 128): String {
        if (bytes.isEmpty()) return ""
        val n = minOf(bytes.size, maxBytes)
        val sb = StringBuilder(n * 2 + 16)
        for (i in 0 until n) {
            sb.append("%02x".format(bytes[i].toInt() and 0xFF))
        }
        if (bytes.size > n) sb.append("...(+${bytes.size - n}B)")
        return sb.toString()
    }


    /**
     * Next seq to hand out; UByte arithmetic turns 255 + 1 into 0, so seqs cycle through 256
     * values.
     */
    private var _seq: UByte = 0u
    @PublishedApi
    internal var remainedBytes: ByteArray = byteArrayOf()

    //最小帧长度（serverType + commandid +...数据长度）
    private val minFrameHeaderSize = 10

    //负载最大长度
    private val maxPayloadLength = 4096


    //写数据
    override var writeDelegate: IDataWriteDelegate? = null
    /**
     * When null, record indications are still parsed and consumed but delivered nowhere.
     */
    var recordDelegate: IRecordData? = null

    /**
     * One-shot: the next doRequest that sees it set returns -2 without sending and clears it;
     * onTransportDisconnected also clears it.
     */
    var cancelFlag = false
    @Volatile
    var transportReady: Boolean = true

    /**
     * 是否打印 Start/StopRecord 请求的写入字节。
     */
    @Volatile
    var debugLogRecordServiceRequestWireBytes: Boolean = false

    /**
     * 是否打印 PlayControl / AudioDataTrans / StopControl 请求的写入字节及超时诊断（AudioDataTrans 受 [SppWireLogPolicy] 控制）。
     */
    @Volatile
    var debugLogPlayServiceRequestWireBytes: Boolean = false

    /**
     * 返回 SPP 链路是否已连接；为 null 时视为已连接。
     */
    @Volatile
    var sppLinkConnectedProbe: (() -> Boolean)? = null

    /** 上行 Indication 分发后的流控回调。 */
    @Volatile
    var uplinkFlowCallback: ISppUplinkFlowCallback? = null

    @Volatile
    var recordStreamActive: Boolean = false

    /** 主机断开或需清空 seq / 包匹配状态时调用。 */
    fun onTransportDisconnected() {
        // Cleared entries are never passed to reset, so a thread still waiting in doRequest gets
        // no reply and ends with -1 after its timeout. With writeDelegate null, later doRequest
        // calls fail with -4 until a delegate is set again.
        synchronized(this) {
            transportReady = false
            recordStreamActive = false
            cancelFlag = false
            remainedBytes = byteArrayOf()
            requestList.clear()
            _seq = 0u
            uplinkFlowCallback = null
            writeDelegate = null
        }
    }

    /**
     * Drops only buffered partial input; pending requests and seq are kept.
     */
    fun clear() {
        synchronized(this) {
            remainedBytes = byteArrayOf()
        }
    }

    /**
     * 清零自增 seq 并丢弃未完成的 [requestList]。
     */
    fun resetWireSeqCounter() {
        // As on disconnect, waiters on dropped entries are not woken and end by timeout; the next
        // allocated seq is 0.
        synchronized(this) {
            if (requestList.isNotEmpty()) {
                AppLog.d("AudioPlayHandler", "resetWireSeqCounter: drop ${requestList.size} stale pending request(s)")
                requestList.clear()
            }
            _seq = 0u
        }
    }

    /** 线上字节监听：收到原始数据、每个完整帧以及每次写出前各回调一次。 */
    @Volatile
    var wireTap: IEarphoneWireTap? = null

    /**
     * Pending requests keyed by seq in insertion order; within this class every access holds the
     * lock on this handler.
     */
    val requestList: MutableMap<UByte, Request> = LinkedHashMap()

    /**
     * Assigning the seq and registering the entry under one lock keeps two callers from getting
     * the same value. After 256 allocations the counter returns to a used value, and if that seq
     * is still pending its entry is replaced.
     */
    @PublishedApi
    internal fun allocateSeqAndPutPending(request: AudioMessageRequestBase, pending: Request): UByte {
        synchronized(this) {
            val allocated = _seq
            _seq = (allocated + 1u).toUByte()
            request.seq = allocated
            requestList[allocated] = pending
            return allocated
        }
    }

    /**
     * Only these four start/stop commands are refused with -3 when the probe reports the link
     * down; AudioDataTrans and any other request skip the check.
     */
    @PublishedApi
    internal fun isZhuoyiCmdRequiringSppLinkCheck(request: AudioMessageRequestBase): Boolean {
        return when (request) {
            is PlayControlRequest, is StopControlRequest, is StartRecordRequest, is StopRecordRequest -> true
            else -> false
        }
    }

    /**
     * A missing probe counts as connected, so without a probe this check always passes.
     */
    fun isSppLinkConnectedForZhuoyiCommand(): Boolean =
        sppLinkConnectedProbe?.invoke() ?: true

    /**
     * 发送请求并按需等待回包；超时默认 1000ms。
     */
    inline fun <T : AudioMessageRequestBase, reified R : AudioMessageResponseBase> doRequest(
        request: T,
        timeout: Long = 1000L,
    ): Response<R> {
        // Codes set below: -3 link down for a checked command, -2 cancelled, -4 write failed, -1
        // timeout, 0 when no reply is needed, otherwise the reply's state byte.
        val response = Response<R>()

        // The link check runs before the cancel check, so a pending cancel is not consumed while
        // the link is down.
        if (isZhuoyiCmdRequiringSppLinkCheck(request) && !isSppLinkConnectedForZhuoyiCommand()) {
            response.code = -3
            response.message = MSG_SPP_BLUETOOTH_NOT_CONNECTED
            return response
        }

        // No seq is allocated for a cancelled request, so the counter is unchanged.
        if (cancelFlag) {
            response.code = -2
            response.message = "canceled"
            cancelFlag = false
            return response
        }

        val pending = Request()
        // The seq must be set before any read of request.data, since data and crc8 are computed
        // from the current seq. The entry is in requestList before the write so that a reply
        // arriving at once can be matched.
        val _seqInner = allocateSeqAndPutPending(request, pending)
        maybeLogRecordServiceWireBytes(request)
        maybeLogPlayServiceWireBytes(request)
        if (debugLogPlayServiceRequestWireBytes && (request is AudioDataTransRequest || request is PlayControlRequest || request is StopControlRequest)) {
            SystemClock.elapsedRealtime()
        }
        if (request is StopRecordRequest) {
            SystemClock.elapsedRealtime()
        }
        if (request is StopControlRequest) {
            SystemClock.elapsedRealtime()
        }
        // Tap errors are swallowed so a faulty tap cannot stop the send; the tap sees the same
        // bytes that are written.
        runCatching { effectiveWireTap()?.onWireTransmit(request.data) }
        try {
            // If writeDelegate is null nothing is sent, and the request fails as a write failure.
            (writeDelegate ?: throw IllegalStateException(MSG_SPP_BLUETOOTH_NOT_CONNECTED)).writeData(request.data)
        } catch (err: Throwable) {
            // This early return skips the removal at the end, so the entry is removed here;
            // otherwise a later reply with this seq would still be routed to this Request.
            synchronized(this) {
                requestList.remove(_seqInner)
            }
            response.code = -4
            response.message = "write failed: ${err.message}"
            return response
        }

        // With needResponse false there is no wait; the entry is still removed below.
        val ok =
            if (request.needResponse) {
                // handleData hands the matching frame to this Request through reset; a false
                // result is treated as a timeout.
                pending.wait(timeout)
            } else {
                response.code = 0
                true
            }
        if (!ok) {
            response.code = -1
            response.message = "request timeout"
            // Both sizes are read under the lock so they describe one consistent state.
            val diag = synchronized(this) {
                val pr = requestList.size
                val rb = remainedBytes.size
                "pendingReq=$pr remainedBytes=$rb"
            }
            // These play-command timeout lines appear only with the debug flag; AudioDataTrans
            // lines are further filtered by SppWireLogPolicy, with true passed as the second
            // argument.
            if (debugLogPlayServiceRequestWireBytes) {
                when (request) {
                    is AudioDataTransRequest ->
                        if (SppWireLogPolicy.shouldLogAudioDataTrans(
                                request.sn.toInt() and 0xFFFF,
                                true,
                            )
                        ) {
                            AppLog.d(
                                "WuQiVendorAudio",
                                "PlayWireRsp_timeout AudioDataTrans seq=${request.seq} sn=${request.sn} ch=${request.channel} fn=${request.frameNumber} timeoutMs=$timeout pendingDiag=$diag（下一包不会发送，直至本包失败返回或重试逻辑结束）"
                            )
                        }

                    is StopControlRequest ->
                        AppLog.d(
                            "WuQiVendorAudio",
                            "PlayWireRsp_timeout StopControl seq=${request.seq} srv=${request.serverType} cmd=${request.commandId} needRsp=${request.needResponse} timeoutMs=$timeout pendingDiag=$diag"
                        )

                    is PlayControlRequest ->
                        AppLog.d(
                            "WuQiVendorAudio",
                            "PlayWireRsp_timeout PlayControl seq=${request.seq} transMode=${request.transMode} ch=${request.channelNumber} needRsp=${request.needResponse} timeoutMs=$timeout pendingDiag=$diag"
                        )
                    else -> Unit
                }
            }
            // These two lines are logged whatever the debug flags, so a StopControl timeout can be
            // logged twice.
            if (request is StopRecordRequest) {
                AppLog.d(
                    "SPPWrite",
                    "RecordWireRsp_timeout StopRecord seq=${request.seq} needRsp=${request.needResponse} timeoutMs=$timeout pendingDiag=$diag",
                )
            }
            if (request is StopControlRequest) {
                AppLog.d(
                    "SPPWrite",
                    "PlayWireRsp_timeout StopControl seq=${request.seq} needRsp=${request.needResponse} timeoutMs=$timeout pendingDiag=$diag",
                )
            }
        }

        // A response body is built only when a reply actually woke the wait; its code is the device's state byte, as
        // RecordApi's own requests take it.
        if (ok && request.needResponse) {
            // R is created through its no-argument constructor, so every response type used with
            // doRequest needs one.
            response.response = R::class.java.getDeclaredConstructor().newInstance().apply { loadBytes(pending.value!!) }
            response.code = response.response!!.state.toInt()
        }
        // Removal runs on every path that reaches here, timeout included. A late reply with this
        // seq then finds no entry; for a play-service ack it can take the fallback branch in
        // handleData and wake another single pending request.
        synchronized(this) {
            requestList.remove(_seqInner)
        }
        return response
    }

    /**
     * The instance tap wins; the registry's process-wide tap is used only when none is set.
     */
    @PublishedApi
    internal fun effectiveWireTap(): IEarphoneWireTap? =
        wireTap ?: AudioPlayWireTapRegistry.tap

    private fun formatWireHexForLog(raw: ByteArray, maxBytes: Int = 2048): String {
        if (raw.isEmpty()) return ""
        val n = minOf(raw.size, maxBytes)
        val head = raw.copyOfRange(0, n).joinToString(" ") { "%02X".format(it.toInt() and 0xff) }
        return if (raw.size > n) "$head ...(+${raw.size - n}B)" else head
    }

    /**
     * Each pass of the loop consumes one whole frame, one byte, or the junk before the magic. It
     * stops when fewer than 10 bytes remain or a frame is incomplete. The whole loop holds the
     * lock, so recordDelegate and the flow callback run under it too.
     */
    override fun handleData(data: ByteArray) {
        effectiveWireTap()?.let { if (data.isNotEmpty()) runCatching { it.onWireReceiveRaw(data) } }
        synchronized(this) {
            remainedBytes = remainedBytes + data

            while (true) {
                if (remainedBytes.size < minFrameHeaderSize) break

                // 先定位协议头
                val syncIndex = remainedBytes.findSyncWord()
                if (syncIndex < 0) {
                    remainedBytes = byteArrayOf()
                    break
                }
                // Leading junk is dropped so the magic sits at index 0, which the fixed offsets 8
                // and 9 below rely on.
                if (syncIndex > 0) {
                    remainedBytes = remainedBytes.copyOfRange(syncIndex, remainedBytes.size)
                    if (remainedBytes.size < minFrameHeaderSize) break
                }

                // 读取头部中的负载长度（第 8、9 字节，小端）。
                val lengthLo = remainedBytes[8].toInt() and 0xff
                val lengthHi = remainedBytes[9].toInt() and 0xff
                // Bytes 8 and 9 of 0x10 and 0x01 give 0x0110 = 272, so the frame is 282 bytes.
                val payloadLength = (lengthHi shl 8) or lengthLo

                // 长度字段明显异常时跳过当前起始字节后继续重同步
                if (payloadLength < 0 || payloadLength > maxPayloadLength) {
                    // A length over 4096 is treated as a false sync: one byte is dropped and the
                    // next pass searches for the following magic.
                    remainedBytes = remainedBytes.copyOfRange(1, remainedBytes.size)
                    continue
                }

                val expectedFrameLen = minFrameHeaderSize + payloadLength
                // Nothing is consumed, so the next call resumes at this same magic once more bytes
                // arrive.
                if (remainedBytes.size < expectedFrameLen) break

                val frame = remainedBytes.copyOfRange(0, expectedFrameLen)
                try {
                    effectiveWireTap()?.runCatching { onWireReceiveFrame(frame) }
                    // This base parse only supplies serverType, frameType, seq and commandId for
                    // routing; record indications are parsed again as RecordDataTransResponse.
                    val audioResponse = AudioMessageResponseBase().apply { loadBytes(frame) }

                    // Only Indication frames of the two record services reach recordDelegate and
                    // the flow callback.
                    if (audioResponse.serverType == ServerType.RecordService.value) {
                        if (audioResponse.frameType == FrameType.Indication.value) {
                            val recordResponse = RecordDataTransResponse().apply { loadBytes(frame) }
                            recordDelegate?.onRecordData(recordResponse)
                            notifyUplinkIndicationForFlowControl(audioResponse.seq, frame)
                        }
                    } else if (audioResponse.serverType == ServerType.RecordOnlyService.value) {
                        if (audioResponse.frameType == FrameType.Indication.value) {
                            val recordResponse = RecordDataTransResponse().apply { loadBytes(frame) }
                            recordDelegate?.onRecordData(recordResponse)
                            notifyUplinkIndicationForFlowControl(audioResponse.seq, frame)
                        }
                    } else if (audioResponse.serverType == ServerType.PlayAudioService.value) {
                        // 播放服务当前不做额外处理。
                    }

                    // Record indications are kept out of seq matching so their seq cannot wake a
                    // request that happens to hold the same value.
                    val isUplinkRecordData = audioResponse.frameType == FrameType.Indication.value &&
                        (audioResponse.serverType == ServerType.RecordService.value ||
                            audioResponse.serverType == ServerType.RecordOnlyService.value)
                    // Matching by seq is tried before the fallback, so a correctly numbered reply
                    // always goes to its own request.
                    if (!isUplinkRecordData && requestList.containsKey(audioResponse.seq)) {
                        SppInboundWireLog.logInboundIfRelevant(frame, audioResponse, true)
                        requestList[audioResponse.seq]?.reset(frame)
                    } else if (audioResponse.serverType == ServerType.PlayAudioService.value &&
                        requestList.size == 1 &&
                        (audioResponse.commandId == CommandType.AudioDataAck.value ||
                            audioResponse.commandId == CommandType.AudioData.value ||
                            audioResponse.commandId == CommandType.StopResponse.value) &&
                        (
                            audioResponse.frameType == FrameType.ACK.value ||
                                audioResponse.frameType == FrameType.Response.value ||
                                audioResponse.frameType == FrameType.Indication.value
                            )
                    ) {
                        // With exactly one request pending, a play-service AudioDataAck, AudioData
                        // or StopResponse frame with an unknown seq wakes it anyway; pending seq 5
                        // and a StopResponse carrying seq 4 wakes seq 5.
                        val (pendingSeq, pendingReq) = requestList.entries.first()
                            .let { it.key to it.value }
                        val line1 =
                            if (audioResponse.commandId == CommandType.StopResponse.value)
                                "fallbackWake pendingSeq=$pendingSeq gotSeq=${audioResponse.seq} StopResponse_seqMismatch"
                            else
                                "fallbackWake pendingSeq=$pendingSeq gotSeq=${audioResponse.seq}"
                        if (audioResponse.commandId == CommandType.StopResponse.value) {
                            AppLog.d("AudioPlayHandler", "PlayAudioService StopResponse seq mismatch: gotSeq=${audioResponse.seq} -> fallback wake pendingSeq=$pendingSeq")
                        }
                        SppInboundWireLog.logInboundIfRelevant(frame, audioResponse, true, line1)
                        pendingReq.reset(frame)
                    } else {
                        SppInboundWireLog.logInboundIfRelevant(frame, audioResponse, false)
                    }

                    // The frame is consumed only after routing finished without an exception.
                    remainedBytes = remainedBytes.copyOfRange(expectedFrameLen, remainedBytes.size)
                } catch (_: Exception) {
                    // Any exception from parsing, a delegate or a callback drops only the first
                    // magic byte, so the next pass resyncs on the next magic found, which may lie
                    // inside this frame's payload.
                    remainedBytes = remainedBytes.copyOfRange(1, remainedBytes.size)
                }
            }
        }
    }

    /**调用者须在 `synchronized(this)` 内调用。*/
    private fun notifyUplinkIndicationForFlowControl(seq: UByte, frameBytes: ByteArray) {
        // Failures here are logged and swallowed, so the frame is still consumed normally instead
        // of taking the one-byte-drop path in handleData.
        runCatching {
            uplinkFlowCallback?.onUplinkIndicationDispatched(seq, frameBytes)
        }.onFailure {
            AppLog.d("AudioPlayHandler", "uplinkFlowCallback failed: ${it.message}")
        }
    }

    /**
     * Runs after seq allocation, so the logged seq is the one on the wire. It builds a summary
     * line for PlayControl, for AudioDataTrans (filtered by SppWireLogPolicy on the 16-bit sn and
     * the finished flag) and for StopControl, and passes it to logAvCmdRecordWireChunked; other
     * types are ignored.
     */
    fun maybeLogPlayServiceWireBytes(request: AudioMessageRequestBase) {
        if (!debugLogPlayServiceRequestWireBytes) return
        when (request) {
            is PlayControlRequest -> {
                val line = buildString {
                    append("PlayControlRequest(")
                    append("seq=${request.seq},")
                    append("transMode=${request.transMode},")
                    append("ch=${request.channelNumber},")
                    append("opus=${request.opusFrameSize},")
                    append("sr=${request.sampleRate},")
                    append("fd=${request.frameDuration},")
                    append("codec=${request.codecFormat},")
                    append("needRsp=${request.needResponse},")
                    append("wire=${request.data.size}B)")
                }
                logAvCmdRecordWireChunked(line, request.data, "WuQiVendorAudio")
            }

            is AudioDataTransRequest -> {
                val sn = request.sn.toInt() and 0xFFFF
                if (SppWireLogPolicy.shouldLogAudioDataTrans(sn, request.finished)) {
                    val line = buildString {
                        append("AudioDataTransRequest(")
                        append("sn=${request.sn},")
                        append("ch=${request.channel},")
                        append("fn=${request.frameNumber},")
                        append("fin=${request.finished},")
                        append("codec=${request.codecType},")
                        append("needRsp=${request.needResponse},")
                        append("payload=${request.content.size}B)")
                    }
                    logAvCmdRecordWireChunked(line, request.data, "WuQiVendorAudio")
                }
            }

            is StopControlRequest -> {
                val line = buildString {
                    append("StopControlRequest(")
                    append("seq=${request.seq},")
                    append("srv=${request.serverType},")
                    append("cmd=${request.commandId},")
                    append("needRsp=${request.needResponse},")
                    append("payload=${request.payload.size}B,")
                    append("wire=${request.data.size}B)")
                }
                logAvCmdRecordWireChunked(line, request.data, "WuQiVendorAudio")
            }
        }
    }

    /**
     * Only StartRecord in the AUDIO_VIDEO or CALL scene and StopRecord produce a line; the return
     * inside the inline buildString leaves this whole function for any other trans mode.
     */
    fun maybeLogRecordServiceWireBytes(request: AudioMessageRequestBase) {
        if (!debugLogRecordServiceRequestWireBytes) return
        val line = when (request) {
            is StartRecordRequest -> buildString {
                val head = when (request.transMode) {
                    RecordScene.AUDIO_VIDEO.transMode -> "StartRecordRequest(AV)"
                    RecordScene.CALL.transMode -> "StartRecordRequest(CALL)"
                    else -> return
                }
                append("$head(")
                append("seq=${request.seq},")
                append("transMode=${request.transMode},")
                append("sr=${request.sampleRate},")
                append("ch=${request.channels},")
                append("mic=${request.micMode},")
                append("needRsp=${request.needResponse},")
                append("wire=${request.data.size}B)")
            }
            is StopRecordRequest -> buildString {
                append("StopRecordRequest(")
                append("seq=${request.seq},")
                append("srv=${request.serverType},")
                append("cmd=${request.commandId},")
                append("needRsp=${request.needResponse},")
                append("wire=${request.data.size}B)")
            }
            else -> return
        }
        logAvCmdRecordWireChunked(line, request.data)
    }

    fun logAvCmdRecordWireChunked(cmdName: String, raw: ByteArray, tag: String = AV_CMD_WIRE_LOG_TAG) {
        // 当前不输出日志。
    }


    /*
        doRequest：
        1. 为 request 分配一个 seq，保存到 requestList 中
        2. 调用delegate的writeData发出request
        3. 将当前句柄保存起来进行等待
        4. 当有数据回来时，根据 seq 找到对应的请求句柄，激活,当request不需要回包时，直接进入5，不进行等待
        5. 进行对response的二次解析，获取准确数据
        6. 从requestList中删除 seq
    */
}
