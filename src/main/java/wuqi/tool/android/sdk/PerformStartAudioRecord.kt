/*
 * Sends a start-record request to the device and turns the outcome into a Response code. Control
 * passes through the SPP link check, the one-shot cancel flag, pending registration under a
 * sequence number, the write, an optional wait of up to 18000 ms for the reply, and then parsing
 * of that reply. The handler's requestList is shared with other calls and is touched only inside
 * synchronized(this). Codes are -3 for no link, -2 for canceled, -4 for a failed write, -1 for a
 * timeout, 0 when no reply is expected, and otherwise the device's reply state.
 */
package wuqi.tool.android.sdk

import android.os.SystemClock

import app.instance.AppLog
import app.instance.InstanceCache

import wuqi.tool.android.all.protocol.Request
import wuqi.tool.android.all.protocol.Response
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.all.protocol.audio.message.transdown.AudioDataTransRequest
import wuqi.tool.android.all.protocol.audio.message.transdown.PlayControlRequest
import wuqi.tool.android.all.protocol.audio.message.transdown.StopControlRequest
import wuqi.tool.android.all.protocol.audio.message.transup.StartRecordRequest
import wuqi.tool.android.all.protocol.audio.message.transup.StartRecordResponse
import wuqi.tool.android.all.protocol.audio.message.transup.StopRecordRequest

private fun AudioPlayHandler.performStartAudioRecord(request: StartRecordRequest): Response<StartRecordResponse> {
    val response = Response<StartRecordResponse>()
    // This returns before a sequence number is allocated, so no pending entry is left in
    // requestList.
    if (isZhuoyiCmdRequiringSppLinkCheck(request) && !isSppLinkConnectedForZhuoyiCommand()) {
        response.code = -3
        response.message = "spp bluetooth not connected"
        AppLog.d(
            "AudioPlayHandler",
            "${StartRecordRequest::class.simpleName} 跳过：spp bluetooth not connected"
        )
        return response
    }
    // The flag is consumed here: it is reset so that only this one call reports canceled and the
    // next request goes through.
    if (cancelFlag) {
        response.code = -2
        response.message = "canceled"
        cancelFlag = false
        return response
    }
    val req = Request()
    // From here on every exit path removes seq from requestList under the same lock, so the
    // pending entry never outlives this call.
    val seq = allocateSeqAndPutPending(request, req)
    maybeLogRecordServiceWireBytes(request)
    maybeLogPlayServiceWireBytes(request)
    // Typed as Any so the shared wire-request type checks below compile
    val wireRequest: Any = request
    // These timestamps are taken just before the write, so later elapsed values measure
    // write-to-reply time; -1 means not measured. For example, a start of 1000 and a reply at 1250
    // logs 250.
    val playWireLogStartMs =
        if (debugLogPlayServiceRequestWireBytes &&
            (wireRequest is AudioDataTransRequest ||
                    wireRequest is PlayControlRequest ||
                    wireRequest is StopControlRequest)
        ) {
            SystemClock.elapsedRealtime()
        } else {
            -1L
        }
    val recordStopWireStartMs =
        if (wireRequest is StopRecordRequest) SystemClock.elapsedRealtime() else -1L
    val stopControlWireStartMs =
        if (wireRequest is StopControlRequest) SystemClock.elapsedRealtime() else -1L
    try {
        // runCatching keeps a failing wire tap from stopping the write; only a throw from
        // writeData reaches the catch.
        runCatching { effectiveWireTap()?.onWireTransmit(request.data) }
        writeDelegate?.writeData(request.data)
    } catch (e: Throwable) {
        // The write failed, so the pending entry is dropped here under the lock.
        synchronized(this) {
            requestList.remove(seq)
        }
        response.code = -4
        response.message = "write failed: ${e.message}"
        return response
    }
    // When no reply is expected the call counts as successful at once with code 0, and req.value
    // is never read.
    val success = if (request.needResponse) {
        // This waits up to 18000 ms; a false result is treated as a timeout below.
        req.wait(18000L)
    } else {
        response.code = 0
        true
    }
    if (!success) {
        response.code = -1
        response.message = "request timeout"
        // The counts are read under the lock that guards requestList, so they form one consistent
        // snapshot.
        val pendingDiag = synchronized(this) {
            "pendingReq=${requestList.size} remainedBytes=${remainedBytes.size}"
        }
        if (debugLogPlayServiceRequestWireBytes) {
            when (wireRequest) {
                is AudioDataTransRequest -> {
                    // Masking reads sn as unsigned 16-bit; -1 becomes 65535.
                    val snU16 = wireRequest.sn.toInt() and 0xFFFF
                    // The timeout path passes true in place of the packet's finished flag when it
                    // asks the log policy.
                    if (SppWireLogPolicy.shouldLogAudioDataTrans(
                            snU16,
                            true
                        )) {
                        AppLog.d(
                            "WuQiVendorAudio",
                            "PlayWireRsp_timeout AudioDataTrans seq=${request.seq} sn=${wireRequest.sn} ch=${wireRequest.channel} fn=${wireRequest.frameNumber} timeoutMs=18000" +
                                    " pendingDiag=$pendingDiag" +
                                    "（下一包不会发送，直至本包失败返回或重试逻辑结束）"
                        )
                    }
                }
                is StopControlRequest ->
                    AppLog.d(
                        "WuQiVendorAudio",
                        "PlayWireRsp_timeout StopControl seq=${request.seq} srv=${request.serverType} cmd=${request.commandId} needRsp=${request.needResponse} timeoutMs=18000 pendingDiag=$pendingDiag"
                    )
                is PlayControlRequest ->
                    AppLog.d(
                        "WuQiVendorAudio",
                        "PlayWireRsp_timeout PlayControl seq=${request.seq} transMode=${wireRequest.transMode} ch=${wireRequest.channelNumber} needRsp=${request.needResponse} timeoutMs=18000 pendingDiag=$pendingDiag"
                    )
                else -> Unit
            }
        }
        if (wireRequest is StopRecordRequest) {
            AppLog.d(
                "SPPWrite",
                "RecordWireRsp_timeout StopRecord seq=${request.seq} needRsp=${request.needResponse} timeoutMs=18000 pendingDiag=$pendingDiag"
            )
        }
        if (wireRequest is StopControlRequest) {
            AppLog.d(
                "SPPWrite",
                "PlayWireRsp_timeout StopControl seq=${request.seq} needRsp=${request.needResponse} timeoutMs=18000 pendingDiag=$pendingDiag"
            )
        }
    }
    // This is the only path that reads req.value, and the !! relies on a successful wait having
    // filled it.
    if (success && request.needResponse) {
        val rPlay =
            InstanceCache.getInstance<StartRecordResponse>(StartRecordResponse::class.java).apply {
                // The raw reply bytes are parsed into the StartRecordResponse before its state is
                // read.
                this.loadBytes(req.value!!)
            }
        response.response = rPlay
        // The device's reply state becomes the returned code, so any nonzero state reaches the
        // caller as that number.
        response.code = rPlay.state.toInt()
        if (wireRequest is StopRecordRequest) {
            // coerceAtLeast(0) keeps the logged elapsed time from going negative.
            val elapsed = (SystemClock.elapsedRealtime() - recordStopWireStartMs).coerceAtLeast(
                0L
            )
            AppLog.c(
                "SPPWrite",
                "RecordWireRsp StopRecord seq=${request.seq} needRsp=${request.needResponse} " +
                        "rspState=${rPlay.state.toInt()} doRequestCode=${response.code} " +
                        "ackReceived=true writeToRspElapsedMs=$elapsed"
            )
        }
        if (wireRequest is StopControlRequest) {
            val elapsed = (SystemClock.elapsedRealtime() - stopControlWireStartMs).coerceAtLeast(
                0L
            )
            AppLog.c(
                "SPPWrite",
                "PlayWireRsp StopControl seq=${request.seq} needRsp=${request.needResponse} " +
                        "rspState=${rPlay.state.toInt()} doRequestCode=${response.code} success=${response.success} " +
                        "ackReceived=true writeToRspElapsedMs=$elapsed"
            )
        }
        if (debugLogPlayServiceRequestWireBytes) {
            // The value stays -1 when no start time was captured before the write.
            val playElapsed =
                if (playWireLogStartMs >= 0L) {
                    (SystemClock.elapsedRealtime() - playWireLogStartMs).coerceAtLeast(0L)
                } else {
                    -1L
                }
            when (wireRequest) {
                is AudioDataTransRequest -> {
                    val snU16 = wireRequest.sn.toInt() and 0xFFFF
                    if (SppWireLogPolicy.shouldLogAudioDataTrans(
                            snU16,
                            wireRequest.finished
                        )) {
                        AppLog.c(
                            "WuQiVendorAudio",
                            "PlayWireRsp AudioDataTrans seq=${request.seq} sn=${wireRequest.sn} ch=${wireRequest.channel} fn=${wireRequest.frameNumber} fin=${wireRequest.finished} rspState=${rPlay.state} writeToRspElapsedMs=$playElapsed" +
                                    "（此后协程才会继续发下一 sn）"
                        )
                    }
                }
                is StopControlRequest ->
                    AppLog.c(
                        "WuQiVendorAudio",
                        "PlayWireRsp StopControl seq=${request.seq} srv=${request.serverType} cmd=${request.commandId} needRsp=${request.needResponse} rspState=${rPlay.state.toInt()} writeToRspElapsedMs=$playElapsed"
                    )
                is PlayControlRequest ->
                    AppLog.c(
                        "WuQiVendorAudio",
                        "PlayWireRsp PlayControl seq=${request.seq} transMode=${wireRequest.transMode} ch=${wireRequest.channelNumber} needRsp=${request.needResponse} rspState=${rPlay.state.toInt()} writeToRspElapsedMs=$playElapsed"
                    )
                else -> Unit
            }
        }
    }
    // Every path that got past the write, including a timeout, ends here and clears its pending
    // entry.
    synchronized(this) {
        requestList.remove(seq)
    }
    return response
}
