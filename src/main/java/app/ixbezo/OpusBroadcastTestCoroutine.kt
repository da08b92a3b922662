/*
 * Runs a one-shot audio playback test over the handler's link. After a cool-down since the
 * previous stop, it sends a play-control request for 16 kHz mono 20 ms frames. Only if that
 * request is answered with state 0 does it generate a 440 Hz sine tone, pass each 320-sample block
 * to ml.e_2.b, and stream the returned bytes as up to 50 audio-data requests paced 20 ms apart.
 * The same bytes are collected in memory, written to a timestamped file and handed to
 * onOpusFileSaved; a stop control follows, and its time is stored on the activity for the next
 * run's cool-down. The three private senders share one pattern: a link check, a cancel check,
 * registering a pending request under a sequence number, writing, an optional reply wait, and
 * removing the entry again. Every callback runs on Dispatchers.Main, and clearing the activity's
 * pending flag plus onTestEnd happen in a finally block on every exit.
 */
package app.ixbezo

import android.os.SystemClock
import com.galtavo.transaient.ui.test.av.FactoryOpusBroadcastTestActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import wuqi.tool.android.all.protocol.Request
import wuqi.tool.android.all.protocol.Response
import wuqi.tool.android.all.protocol.audio.AudioMessageResponseBase
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.all.protocol.audio.message.transdown.AudioDataTransRequest
import wuqi.tool.android.all.protocol.audio.message.transdown.AudioDataTransResponse
import wuqi.tool.android.all.protocol.audio.message.transdown.PlayControlRequest
import wuqi.tool.android.all.protocol.audio.message.transdown.PlayControlResponse
import wuqi.tool.android.all.protocol.audio.message.transdown.StopControlRequest
import wuqi.tool.android.all.protocol.audio.message.transdown.StopControlResponse
import wuqi.tool.android.all.protocol.audio.message.transup.StopRecordRequest
import wuqi.tool.android.sdk.RecordScene
import wuqi.tool.android.sdk.SppWireLogPolicy
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.math.PI
import kotlin.math.sin

/**
 * OPUS 音频播报测试 协程
 */
class OpusBroadcastTestCoroutine(
    private val activity: FactoryOpusBroadcastTestActivity,
    private val handler: AudioPlayHandler,
    private val onPlayControlFailed: suspend CoroutineScope.() -> Unit,
    private val onOpusFileSaved: suspend CoroutineScope.(File) -> Unit,
    private val onStopped: suspend CoroutineScope.() -> Unit,
    private val onTestEnd: suspend CoroutineScope.() -> Unit
) {
    /**
     * 1. 发送播报控制（PlayControlRequest），
     * 2. 等待响应，
     * 3. 发送音频数据帧（AudioDataTransRequest），
     * 4. 保存 Opus 文件并发送停止控制（StopControlRequest）。
     */
    suspend fun run() {
        try {
            // Keeps at least 1500 ms between the last recorded stop and this start. For example,
            // if the last stop was 400 ms ago, delta is 400 and the coroutine waits 1100 ms. A
            // stored time of 0 or less skips the check. A negative delta (the wall clock moved
            // back) or a delta of 1500 ms or more starts at once.
            val now = System.currentTimeMillis()
            val lastStopAt = activity.getSessionStartTime()
            if (lastStopAt > 0L) {
                val delta = now - lastStopAt
                if (delta in 0..1499) {
                    val wait = 1500L - delta
                    ll.c.c(
                        "WuQiVendorAudio",
                        "TEST_OPUS coolDown wait=${wait}ms sinceLastStop=${delta}ms"
                    )
                    delay(wait)
                }
            }

            // The CALL scene's transMode is both reported and copied into the play request, so the
            // reported value matches what is sent.
            val transMode = RecordScene.CALL.transMode
            ll.c.c("WuQiVendorAudio", "TEST_OPUS start transMode=$transMode")
            // These parameters must agree with the generation loop below: 16000 samples per second
            // times 20 ms gives 320 samples per frame, which is frameSize16k.
            val playRequest = PlayControlRequest().apply {
                sampleRate = 16000u
                frameDuration = 20u
                opusFrameSize = 40u
                this.transMode = transMode
                channelNumber = 1u
            }
            // sendPlayControl is not a suspending call; it blocks the current thread, not just the
            // coroutine, for up to 5000 ms while it waits for the reply.
            val playStateResult = sendPlayControl(playRequest)
            // The nullable cast lets a missing response fall through to the else branch instead of
            // failing here.
            val playResponse = playStateResult.response as PlayControlResponse?
            if (playStateResult.success && playResponse != null && playResponse.state == 0.toByte()) {
                // Streaming starts only when the call succeeded and the reply's state is 0. Any
                // other state, a timeout, a pending cancel, a failed write or an unconnected link
                // takes the else branch.
                ll.c.c("WuQiVendorAudio", "TEST_OPUS PlayControl OK state=${playResponse.state}")

                // 正弦波相位在各帧之间连续
                var phase = 0.0

                // 生成正弦波测试 PCM
                // amplitude: 0..1 幅度比例
                fun generateSineSamples(
                    sampleCount: Int,
                    amplitude: Double,
                    incRad: Double
                ): ShortArray {
                    // Each sample is sin(phase) times the amplitude times 32767. With amp 0.25 the
                    // peak is about ±8191, so toInt().toShort() cannot wrap. phase belongs to the
                    // enclosing scope, so each call continues where the previous frame stopped and
                    // the frames join without a jump.
                    val out = ShortArray(sampleCount)
                    for (i in 0 until sampleCount) {
                        out[i] = (sin(phase) * amplitude * 32767).toInt().toShort()
                        phase += incRad
                    }
                    return out
                }

                // 320 samples at 16 kHz is one 20 ms frame, and 50 frames give one second of tone.
                val frameSize16k = 320
                val totalFrames = 50
                val frequencyHz = 440.0
                // The phase step per sample is 2π × 440 / 16000 ≈ 0.1728 rad, so one cycle spans
                // about 36.4 samples.
                val inc = 2.0 * PI * frequencyHz / 16000
                val amp = 0.25

                // The object from ml.e_2() is held with use, so it is closed after both the frame
                // loop and the file save, even if either throws. The three ds.a calls run once,
                // before any frame is produced.
                ml.e_2().use { ds ->
                    ds.a(4040, 5004)
                    ds.a(4024, 3002)
                    ds.a(4006, 1)

                    // 持续写 Opus
                    val opusFileOut = ByteArrayOutputStream(4096)

                    // 连续发送帧
                    for (i in 0 until totalFrames) {
                        // Each iteration generates a fresh 320-sample block and passes it, with
                        // the count 320 and ds, to ml.e_2.b. A null or empty result skips saving
                        // and sending for that index; its sn is never used, and no 20 ms pause
                        // follows it.
                        val frame = ml.e_2.b(
                            ds,
                            generateSineSamples(frameSize16k, amp, inc),
                            frameSize16k
                        )

                        if (frame != null && frame.isNotEmpty()) {
                            // 追加到输出文件
                            opusFileOut.write(frame)
                            // Only index 0 reports the frame length and its first 12 bytes.
                            if (i == 0) {
                                ll.c.c(
                                    "WuQiVendorAudio",
                                    "TEST_OPUS firstFrame opusLen=${frame.size} hexHead=${
                                        fj.b0_2.F(frame.take(12).toByteArray())
                                    }"
                                )
                            }

                            // 发送音频帧
                            val transReq = AudioDataTransRequest().apply {
                                // sn follows the loop index 0..49, so a skipped empty frame leaves
                                // a gap in the sequence numbers.
                                this.sn = i.toUShort()
                                this.frameNumber = 1u
                                this.codecType = 1u
                                // finished is true only for index 49. If that frame comes back
                                // empty, no request with finished set is sent.
                                this.finished = (i == totalFrames - 1)
                                this.channel = 0u
                                // With needResponse false, sendAudioData returns code 0 right
                                // after the write and never waits for a reply.
                                this.needResponse = false
                                this.content = frame
                            }
                            // The returned Response is ignored, so a failed, canceled or
                            // unconnected send does not stop the loop.
                            sendAudioData(transReq)
                            // 20ms 帧速
                            val frameDurationMs = 20L
                            // The pause after each send paces frames at the 20 ms frameDuration
                            // announced in playRequest, so 50 frames take at least one second.
                            delay(frameDurationMs)
                        } else {
                            ll.c.d("WuQiVendorAudio", "TEST_OPUS encode empty idx=${i}")
                        }
                    }

                    // Any throwable from creating the file, writing it or the onOpusFileSaved
                    // callback is caught here. A failed save therefore still lets the stop-control
                    // step run.
                    try {
                        // The millisecond timestamp gives each run its own file name.
                        val file = fj.b0_2.q("default_16k_1ch_20ms_${System.currentTimeMillis()}.opus")
                        // The file receives the returned frames back to back, with nothing added
                        // between them here.
                        val bytes = opusFileOut.toByteArray()
                        FileOutputStream(file).use { it.write(bytes) }
                        ll.c.c(
                            "WuQiVendorAudio",
                            "TEST_OPUS saved file=${file.absolutePath} size=${bytes.size} hexHead=${
                                fj.b0_2.F(bytes.take(16).toByteArray())
                            }"
                        )
                        // The callback runs only after the bytes are fully written and the stream
                        // is closed, so it always sees the complete file.
                        withContext(Dispatchers.Main) { onOpusFileSaved(file) }
                    } catch (t: Throwable) {
                        ll.c.b("WuQiVendorAudio", "TEST_OPUS save opus failed: ${t.message}")
                    }
                }

                // Stop control waits up to 2000 ms. Its result is only reported, and the run goes
                // on to onStopped whether or not the device acknowledged.
                val stopResult = sendStopControl(2000L)
                val success = stopResult.success
                val stopResponse = stopResult.response as StopControlResponse?
                ll.c.c(
                    "WuQiVendorAudio",
                    "TEST_OPUS StopControl done success=$success state=${stopResponse?.state}"
                )
                // This records the time that the cool-down at the start of run reads. It is set
                // only on the streaming path, never after a failed play control.
                activity.setSessionStartTime(System.currentTimeMillis())
                // onStopped runs 300 ms after the stop time is recorded.
                delay(300L)
                withContext(Dispatchers.Main, onStopped)
            } else {
                // On failure the callback runs first, then the outcome is reported, then a stop
                // control with a 1500 ms wait is sent. runCatching discards anything that call
                // throws.
                withContext(Dispatchers.Main, onPlayControlFailed)
                val success = playStateResult.success
                val playState: Byte? = (playStateResult.response as PlayControlResponse?)?.state
                ll.c.d(
                    "WuQiVendorAudio",
                    "TEST_OPUS PlayControl failed success=$success state=$playState"
                )
                runCatching { sendStopControl(1500L) }
            }
        } finally {
            // Runs on every exit path, including exceptions from the steps above. The activity's
            // pending flag is cleared before onTestEnd is called.
            ll.c.c("WuQiVendorAudio", "TEST_OPUS end")
            activity.getPending().set(false)
            withContext(Dispatchers.Main, onTestEnd)
        }
    }

    /**
     * Sends request and waits up to 5000 ms for its reply. The returned code is -3 when the link
     * check fails, -2 when a cancel was pending, -4 when the write threw, -1 on timeout, 0 when no
     * reply is expected, and otherwise the reply's state. The calling thread is blocked during the
     * wait.
     */
    private fun sendPlayControl(request: PlayControlRequest): Response<AudioMessageResponseBase> {
        val response = Response<AudioMessageResponseBase>()
        val anyRequest: Any = request
        // The link check comes first. When the handler says this request needs the SPP link and
        // the link is down, nothing is registered or written.
        if (handler.isZhuoyiCmdRequiringSppLinkCheck(request) && !handler.isSppLinkConnectedForZhuoyiCommand()) {
            response.code = -3
            response.message = "spp bluetooth not connected"
            ll.c.d(
                "AudioPlayHandler",
                "${PlayControlRequest::class.simpleName} \u8df3\u8fc7\uff1aspp bluetooth not connected"
            )
        } else if (handler.cancelFlag) {
            // Resetting cancelFlag consumes the pending cancel, so it rejects only this one
            // request.
            response.code = -2
            response.message = "canceled"
            handler.cancelFlag = false
        } else {
            val pending = Request()
            // The pending entry is registered under seq before anything is written. Both the
            // write-failure path and the end of the written path remove seq from
            // handler.requestList under the handler's lock.
            val seq = handler.allocateSeqAndPutPending(request, pending)
            handler.maybeLogRecordServiceWireBytes(request)
            handler.maybeLogPlayServiceWireBytes(request)
            // -1 records that the debug flag was off when the request was sent. The elapsed value
            // reported later then stays -1.
            val debugStartAt = if (handler.debugLogPlayServiceRequestWireBytes) SystemClock.elapsedRealtime() else -1L
            val stopRecordStartAt = if (anyRequest is StopRecordRequest) SystemClock.elapsedRealtime() else -1L
            val stopControlStartAt = if (anyRequest is StopControlRequest) SystemClock.elapsedRealtime() else -1L
            val written = try {
                // The wire tap is wrapped in runCatching, so its failure cannot stop the write;
                // only an exception from writeData reaches the catch. If writeDelegate is null,
                // nothing is written, yet written is still true.
                runCatching { handler.effectiveWireTap()?.onWireTransmit(request.data) }
                handler.writeDelegate?.writeData(request.data)
                true
            } catch (e: Throwable) {
                synchronized(handler) { handler.requestList.remove(seq) }
                response.code = -4
                response.message = "write failed: ${e.message}"
                false
            }
            if (written) {
                val answered = if (request.needResponse) {
                    // The Boolean from pending.wait is taken as whether the reply arrived within
                    // 5000 ms.
                    pending.wait(5000L)
                } else {
                    // When no reply is expected there is no wait, and the call counts as answered
                    // with code 0.
                    response.code = 0
                    true
                }
                if (!answered) {
                    response.code = -1
                    response.message = "request timeout"
                    // The queue sizes are read under the handler's lock, the same lock used for
                    // adding and removing entries.
                    val pendingDiag = synchronized(handler) {
                        "pendingReq=${handler.requestList.size} remainedBytes=${handler.remainedBytes.size}"
                    }
                    if (handler.debugLogPlayServiceRequestWireBytes) {
                        if (anyRequest is AudioDataTransRequest) {
                            if (SppWireLogPolicy.shouldLogAudioDataTrans(anyRequest.sn.toInt(), true)) {
                                ll.c.d(
                                    "WuQiVendorAudio",
                                    "PlayWireRsp_timeout AudioDataTrans seq=${request.seq} sn=${anyRequest.sn}" +
                                        " ch=${anyRequest.channel} fn=${anyRequest.frameNumber}" +
                                        " timeoutMs=5000 pendingDiag=$pendingDiag" +
                                        "\uff08\u4e0b\u4e00\u5305\u4e0d\u4f1a\u53d1\u9001\uff0c\u76f4\u81f3\u672c\u5305\u5931\u8d25\u8fd4\u56de\u6216\u91cd\u8bd5\u903b\u8f91\u7ed3\u675f\uff09"
                                )
                            }
                        } else if (anyRequest is StopControlRequest) {
                            ll.c.d(
                                "WuQiVendorAudio",
                                "PlayWireRsp_timeout StopControl seq=${request.seq} srv=${request.serverType}" +
                                    " cmd=${request.commandId} needRsp=${request.needResponse}" +
                                    " timeoutMs=5000 pendingDiag=$pendingDiag"
                            )
                        } else {
                            ll.c.d(
                                "WuQiVendorAudio",
                                "PlayWireRsp_timeout PlayControl seq=${request.seq} transMode=${request.transMode}" +
                                    " ch=${request.channelNumber} needRsp=${request.needResponse}" +
                                    " timeoutMs=5000 pendingDiag=$pendingDiag"
                            )
                        }
                    }
                    if (anyRequest is StopRecordRequest) {
                        ll.c.d(
                            "SPPWrite",
                            "RecordWireRsp_timeout StopRecord seq=${request.seq} needRsp=${request.needResponse}" +
                                " timeoutMs=5000 pendingDiag=$pendingDiag"
                        )
                    }
                    if (anyRequest is StopControlRequest) {
                        ll.c.d(
                            "SPPWrite",
                            "PlayWireRsp_timeout StopControl seq=${request.seq} needRsp=${request.needResponse}" +
                                " timeoutMs=5000 pendingDiag=$pendingDiag"
                        )
                    }
                }
                if (answered && request.needResponse) {
                    // The object ll.a_2.a returns for PlayControlResponse is filled from the bytes
                    // in pending.value, which must be non-null here or !! throws. code then takes
                    // the reply's state, so a device state other than 0 comes back as a non-zero
                    // code.
                    val base = ll.a_2.a(PlayControlResponse::class.java) as AudioMessageResponseBase
                    base.loadBytes(pending.value!! as ByteArray)
                    response.response = base
                    response.code = base.state.toInt()
                    if (anyRequest is StopRecordRequest) {
                        val elapsed = (SystemClock.elapsedRealtime() - stopRecordStartAt).coerceAtLeast(0L)
                        ll.c.c(
                            "SPPWrite",
                            "RecordWireRsp StopRecord seq=${request.seq} needRsp=${request.needResponse}" +
                                " rspState=${base.state.toInt()} doRequestCode=${response.code}" +
                                " ackReceived=true writeToRspElapsedMs=$elapsed"
                        )
                    }
                    if (anyRequest is StopControlRequest) {
                        val elapsed = (SystemClock.elapsedRealtime() - stopControlStartAt).coerceAtLeast(0L)
                        ll.c.c(
                            "SPPWrite",
                            "PlayWireRsp StopControl seq=${request.seq} needRsp=${request.needResponse}" +
                                " rspState=${base.state.toInt()} doRequestCode=${response.code}" +
                                " success=${response.success} ackReceived=true writeToRspElapsedMs=$elapsed"
                        )
                    }
                    if (handler.debugLogPlayServiceRequestWireBytes) {
                        // elapsed is -1 when the debug flag was off at send time but is on now.
                        val elapsed = if (debugStartAt >= 0L) {
                            (SystemClock.elapsedRealtime() - debugStartAt).coerceAtLeast(0L)
                        } else {
                            -1L
                        }
                        if (anyRequest is AudioDataTransRequest) {
                            if (SppWireLogPolicy.shouldLogAudioDataTrans(anyRequest.sn.toInt(), anyRequest.finished)) {
                                ll.c.c(
                                    "WuQiVendorAudio",
                                    "PlayWireRsp AudioDataTrans seq=${request.seq} sn=${anyRequest.sn}" +
                                        " ch=${anyRequest.channel} fn=${anyRequest.frameNumber}" +
                                        " fin=${anyRequest.finished} rspState=${base.state.toInt()}" +
                                        " writeToRspElapsedMs=$elapsed" +
                                        "\uff08\u6b64\u540e\u534f\u7a0b\u624d\u4f1a\u7ee7\u7eed\u53d1\u4e0b\u4e00 sn\uff09"
                                )
                            }
                        } else if (anyRequest is StopControlRequest) {
                            ll.c.c(
                                "WuQiVendorAudio",
                                "PlayWireRsp StopControl seq=${request.seq} srv=${request.serverType}" +
                                    " cmd=${request.commandId} needRsp=${request.needResponse}" +
                                    " rspState=${base.state.toInt()} writeToRspElapsedMs=$elapsed"
                            )
                        } else {
                            ll.c.c(
                                "WuQiVendorAudio",
                                "PlayWireRsp PlayControl seq=${request.seq} transMode=${request.transMode}" +
                                    " ch=${request.channelNumber} needRsp=${request.needResponse}" +
                                    " rspState=${base.state.toInt()} writeToRspElapsedMs=$elapsed"
                            )
                        }
                    }
                }
                // Removes the entry after either a reply or a timeout, so the handler's pending
                // count shrinks again.
                synchronized(handler) { handler.requestList.remove(seq) }
            }
        }
        return response
    }

    /**
     * Follows the same steps as sendPlayControl for one audio frame, with a 200 ms reply wait and
     * AudioDataTransResponse as the reply type. In run every frame has needResponse false, so this
     * returns code 0 right after the write unless the link check, a pending cancel or the write
     * fails.
     */
    private fun sendAudioData(request: AudioDataTransRequest): Response<AudioMessageResponseBase> {
        val response = Response<AudioMessageResponseBase>()
        val anyRequest: Any = request
        if (handler.isZhuoyiCmdRequiringSppLinkCheck(request) && !handler.isSppLinkConnectedForZhuoyiCommand()) {
            response.code = -3
            response.message = "spp bluetooth not connected"
            ll.c.d(
                "AudioPlayHandler",
                "${AudioDataTransRequest::class.simpleName} \u8df3\u8fc7\uff1aspp bluetooth not connected"
            )
        } else if (handler.cancelFlag) {
            response.code = -2
            response.message = "canceled"
            // A cancel consumed here rejects only this frame; run still sends the next one.
            handler.cancelFlag = false
        } else {
            val pending = Request()
            val seq = handler.allocateSeqAndPutPending(request, pending)
            handler.maybeLogRecordServiceWireBytes(request)
            handler.maybeLogPlayServiceWireBytes(request)
            val debugStartAt = if (handler.debugLogPlayServiceRequestWireBytes) SystemClock.elapsedRealtime() else -1L
            val stopRecordStartAt = if (anyRequest is StopRecordRequest) SystemClock.elapsedRealtime() else -1L
            val stopControlStartAt = if (anyRequest is StopControlRequest) SystemClock.elapsedRealtime() else -1L
            val written = try {
                // As in the other senders, a failing wire tap is swallowed, and only a writeData
                // exception yields code -4.
                runCatching { handler.effectiveWireTap()?.onWireTransmit(request.data) }
                handler.writeDelegate?.writeData(request.data)
                true
            } catch (e: Throwable) {
                synchronized(handler) { handler.requestList.remove(seq) }
                response.code = -4
                response.message = "write failed: ${e.message}"
                false
            }
            if (written) {
                val answered = if (request.needResponse) {
                    // A frame that does ask for a reply holds the caller for at most 200 ms,
                    // against 5000 ms for play control.
                    pending.wait(200L)
                } else {
                    response.code = 0
                    true
                }
                if (!answered) {
                    response.code = -1
                    response.message = "request timeout"
                    // Snapshot of the pending request count and leftover byte count, taken under
                    // the handler's lock for the timeout report.
                    val pendingDiag = synchronized(handler) {
                        "pendingReq=${handler.requestList.size} remainedBytes=${handler.remainedBytes.size}"
                    }
                    if (handler.debugLogPlayServiceRequestWireBytes) {
                        // On timeout the policy is called with true as the finished argument,
                        // whereas the reply path passes the request's own finished flag.
                        if (SppWireLogPolicy.shouldLogAudioDataTrans(request.sn.toInt(), true)) {
                            ll.c.d(
                                "WuQiVendorAudio",
                                "PlayWireRsp_timeout AudioDataTrans seq=${request.seq} sn=${request.sn}" +
                                    " ch=${request.channel} fn=${request.frameNumber}" +
                                    " timeoutMs=200 pendingDiag=$pendingDiag" +
                                    "\uff08\u4e0b\u4e00\u5305\u4e0d\u4f1a\u53d1\u9001\uff0c\u76f4\u81f3\u672c\u5305\u5931\u8d25\u8fd4\u56de\u6216\u91cd\u8bd5\u903b\u8f91\u7ed3\u675f\uff09"
                            )
                        }
                    }
                    if (anyRequest is StopRecordRequest) {
                        ll.c.d(
                            "SPPWrite",
                            "RecordWireRsp_timeout StopRecord seq=${request.seq} needRsp=${request.needResponse}" +
                                " timeoutMs=200 pendingDiag=$pendingDiag"
                        )
                    }
                    if (anyRequest is StopControlRequest) {
                        ll.c.d(
                            "SPPWrite",
                            "PlayWireRsp_timeout StopControl seq=${request.seq} needRsp=${request.needResponse}" +
                                " timeoutMs=200 pendingDiag=$pendingDiag"
                        )
                    }
                }
                if (answered && request.needResponse) {
                    // The reply bytes are decoded as AudioDataTransResponse, and the reply's state
                    // becomes the returned code.
                    val base = ll.a_2.a(AudioDataTransResponse::class.java) as AudioMessageResponseBase
                    base.loadBytes(pending.value!! as ByteArray)
                    response.response = base
                    response.code = base.state.toInt()
                    if (anyRequest is StopRecordRequest) {
                        val elapsed = (SystemClock.elapsedRealtime() - stopRecordStartAt).coerceAtLeast(0L)
                        ll.c.c(
                            "SPPWrite",
                            "RecordWireRsp StopRecord seq=${request.seq} needRsp=${request.needResponse}" +
                                " rspState=${base.state.toInt()} doRequestCode=${response.code}" +
                                " ackReceived=true writeToRspElapsedMs=$elapsed"
                        )
                    }
                    if (anyRequest is StopControlRequest) {
                        val elapsed = (SystemClock.elapsedRealtime() - stopControlStartAt).coerceAtLeast(0L)
                        ll.c.c(
                            "SPPWrite",
                            "PlayWireRsp StopControl seq=${request.seq} needRsp=${request.needResponse}" +
                                " rspState=${base.state.toInt()} doRequestCode=${response.code}" +
                                " success=${response.success} ackReceived=true writeToRspElapsedMs=$elapsed"
                        )
                    }
                    if (handler.debugLogPlayServiceRequestWireBytes) {
                        val elapsed = if (debugStartAt >= 0L) {
                            (SystemClock.elapsedRealtime() - debugStartAt).coerceAtLeast(0L)
                        } else {
                            -1L
                        }
                        // This decision uses the frame's real finished flag, so the final frame
                        // (finished true) can be treated differently from the middle ones.
                        if (SppWireLogPolicy.shouldLogAudioDataTrans(request.sn.toInt(), request.finished)) {
                            ll.c.c(
                                "WuQiVendorAudio",
                                "PlayWireRsp AudioDataTrans seq=${request.seq} sn=${request.sn}" +
                                    " ch=${request.channel} fn=${request.frameNumber}" +
                                    " fin=${request.finished} rspState=${base.state.toInt()}" +
                                    " writeToRspElapsedMs=$elapsed" +
                                    "\uff08\u6b64\u540e\u534f\u7a0b\u624d\u4f1a\u7ee7\u7eed\u53d1\u4e0b\u4e00 sn\uff09"
                            )
                        }
                    }
                }
                // Removes the entry after either a reply or a timeout, matching the registration
                // made before the write.
                synchronized(handler) { handler.requestList.remove(seq) }
            }
        }
        return response
    }

    /**
     * Builds a fresh StopControlRequest and sends it with the same checks and bookkeeping as the
     * other senders. It waits up to timeoutMs for the reply: 2000 ms after streaming, 1500 ms
     * after a failed play control. The reply is decoded as StopControlResponse. Unlike the other
     * two senders, it reports the StopControl outcome on both timeout and reply, whatever the
     * debug flag.
     */
    private fun sendStopControl(timeoutMs: Long): Response<AudioMessageResponseBase> {
        val request = StopControlRequest()
        val response = Response<AudioMessageResponseBase>()
        val anyRequest: Any = request
        if (handler.isZhuoyiCmdRequiringSppLinkCheck(request) && !handler.isSppLinkConnectedForZhuoyiCommand()) {
            response.code = -3
            response.message = "spp bluetooth not connected"
            ll.c.d(
                "AudioPlayHandler",
                "${StopControlRequest::class.simpleName} \u8df3\u8fc7\uff1aspp bluetooth not connected"
            )
        } else if (handler.cancelFlag) {
            response.code = -2
            response.message = "canceled"
            // A pending cancel makes this stop request return -2 without writing anything.
            handler.cancelFlag = false
        } else {
            val pending = Request()
            val seq = handler.allocateSeqAndPutPending(request, pending)
            handler.maybeLogRecordServiceWireBytes(request)
            handler.maybeLogPlayServiceWireBytes(request)
            val debugStartAt = if (handler.debugLogPlayServiceRequestWireBytes) SystemClock.elapsedRealtime() else -1L
            val stopRecordStartAt = if (anyRequest is StopRecordRequest) SystemClock.elapsedRealtime() else -1L
            // Always taken, so the elapsed time after a reply is measured for every stop request.
            val stopControlStartAt = SystemClock.elapsedRealtime()
            val written = try {
                runCatching { handler.effectiveWireTap()?.onWireTransmit(request.data) }
                handler.writeDelegate?.writeData(request.data)
                true
            } catch (e: Throwable) {
                synchronized(handler) { handler.requestList.remove(seq) }
                response.code = -4
                response.message = "write failed: ${e.message}"
                false
            }
            if (written) {
                val answered = if (request.needResponse) {
                    // The wait is bounded by the caller's timeoutMs rather than a fixed value, and
                    // the timeout reports below repeat that same number.
                    pending.wait(timeoutMs)
                } else {
                    response.code = 0
                    true
                }
                if (!answered) {
                    response.code = -1
                    response.message = "request timeout"
                    val pendingDiag = synchronized(handler) {
                        "pendingReq=${handler.requestList.size} remainedBytes=${handler.remainedBytes.size}"
                    }
                    if (handler.debugLogPlayServiceRequestWireBytes) {
                        if (anyRequest is AudioDataTransRequest) {
                            if (SppWireLogPolicy.shouldLogAudioDataTrans(anyRequest.sn.toInt(), true)) {
                                ll.c.d(
                                    "WuQiVendorAudio",
                                    "PlayWireRsp_timeout AudioDataTrans seq=${request.seq} sn=${anyRequest.sn}" +
                                        " ch=${anyRequest.channel} fn=${anyRequest.frameNumber}" +
                                        " timeoutMs=$timeoutMs pendingDiag=$pendingDiag" +
                                        "\uff08\u4e0b\u4e00\u5305\u4e0d\u4f1a\u53d1\u9001\uff0c\u76f4\u81f3\u672c\u5305\u5931\u8d25\u8fd4\u56de\u6216\u91cd\u8bd5\u903b\u8f91\u7ed3\u675f\uff09"
                                )
                            }
                        } else {
                            ll.c.d(
                                "WuQiVendorAudio",
                                "PlayWireRsp_timeout StopControl seq=${request.seq} srv=${request.serverType}" +
                                    " cmd=${request.commandId} needRsp=${request.needResponse}" +
                                    " timeoutMs=$timeoutMs pendingDiag=$pendingDiag"
                            )
                        }
                    }
                    if (anyRequest is StopRecordRequest) {
                        ll.c.d(
                            "SPPWrite",
                            "RecordWireRsp_timeout StopRecord seq=${request.seq} needRsp=${request.needResponse}" +
                                " timeoutMs=$timeoutMs pendingDiag=$pendingDiag"
                        )
                    }
                    // Reported on every timeout of this request, whether or not the debug flag is
                    // set.
                    ll.c.d(
                        "SPPWrite",
                        "PlayWireRsp_timeout StopControl seq=${request.seq} needRsp=${request.needResponse}" +
                            " timeoutMs=$timeoutMs pendingDiag=$pendingDiag"
                    )
                }
                if (answered && request.needResponse) {
                    // A reply is decoded as StopControlResponse, and its state becomes the code
                    // that run reads back as the stop result.
                    val base = ll.a_2.a(StopControlResponse::class.java) as AudioMessageResponseBase
                    base.loadBytes(pending.value!! as ByteArray)
                    response.response = base
                    response.code = base.state.toInt()
                    if (anyRequest is StopRecordRequest) {
                        val elapsed = (SystemClock.elapsedRealtime() - stopRecordStartAt).coerceAtLeast(0L)
                        ll.c.c(
                            "SPPWrite",
                            "RecordWireRsp StopRecord seq=${request.seq} needRsp=${request.needResponse}" +
                                " rspState=${base.state.toInt()} doRequestCode=${response.code}" +
                                " ackReceived=true writeToRspElapsedMs=$elapsed"
                        )
                    }
                    // Elapsed time from just before the write to the reply; coerceAtLeast(0) keeps
                    // the reported value from going negative.
                    val elapsed = (SystemClock.elapsedRealtime() - stopControlStartAt).coerceAtLeast(0L)
                    ll.c.c(
                        "SPPWrite",
                        "PlayWireRsp StopControl seq=${request.seq} needRsp=${request.needResponse}" +
                            " rspState=${base.state.toInt()} doRequestCode=${response.code}" +
                            " success=${response.success} ackReceived=true writeToRspElapsedMs=$elapsed"
                    )
                    if (handler.debugLogPlayServiceRequestWireBytes) {
                        // A separate name is needed here because elapsed is already declared in
                        // this scope, and this value can be -1 when the debug flag was off at send
                        // time.
                        val debugElapsed = if (debugStartAt >= 0L) {
                            (SystemClock.elapsedRealtime() - debugStartAt).coerceAtLeast(0L)
                        } else {
                            -1L
                        }
                        if (anyRequest is AudioDataTransRequest) {
                            if (SppWireLogPolicy.shouldLogAudioDataTrans(anyRequest.sn.toInt(), anyRequest.finished)) {
                                ll.c.c(
                                    "WuQiVendorAudio",
                                    "PlayWireRsp AudioDataTrans seq=${request.seq} sn=${anyRequest.sn}" +
                                        " ch=${anyRequest.channel} fn=${anyRequest.frameNumber}" +
                                        " fin=${anyRequest.finished} rspState=${base.state.toInt()}" +
                                        " writeToRspElapsedMs=$debugElapsed" +
                                        "\uff08\u6b64\u540e\u534f\u7a0b\u624d\u4f1a\u7ee7\u7eed\u53d1\u4e0b\u4e00 sn\uff09"
                                )
                            }
                        } else {
                            ll.c.c(
                                "WuQiVendorAudio",
                                "PlayWireRsp StopControl seq=${request.seq} srv=${request.serverType}" +
                                    " cmd=${request.commandId} needRsp=${request.needResponse}" +
                                    " rspState=${base.state.toInt()} writeToRspElapsedMs=$debugElapsed"
                            )
                        }
                    }
                }
                // Removes the entry after either a reply or a timeout, so the stop request leaves
                // no pending entry behind on these paths.
                synchronized(handler) { handler.requestList.remove(seq) }
            }
        }
        return response
    }
}
