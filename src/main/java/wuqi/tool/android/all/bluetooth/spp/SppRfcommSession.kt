/*
 * A receive loop feeds raw RFCOMM chunks into a bounded channel, and one parse coroutine drains
 * that channel in bursts into whichever data delegate is bound, timing each call. Uplink
 * indications from a bound AudioPlayHandler schedule credit pump attempts on the session's own
 * scope. Start the parse worker before running the receive loop. Stop closes the channel, resets
 * the pump and tracker, and cancels the scope, after which no new coroutines start.
 */
package wuqi.tool.android.all.bluetooth.spp

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import app.instance.AppLog
import wuqi.tool.android.all.bluetooth.device.IDataNotifyDelegate
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import java.io.InputStream
import java.util.concurrent.atomic.AtomicReference

/**
 * RFCOMM 读线程与解析线程之间的有界缓冲。
 */
class SppRfcommSession(
    val policy: SppRfcommFlowPolicy = SppRfcommFlowPolicy.DEFAULT,
    private val writeLock: Any,
    private val writeLocked: (ByteArray) -> Unit
) : ISppUplinkFlowCallback {

    val tracker = SppOutboundTracker()

    private val creditPump = SppCreditPump(policy, tracker, writeLock, writeLocked)
    private val rawChunks: Channel<ByteArray> =
        Channel(policy.rawChunkChannelCapacity)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var parseJob: Job? = null

    private val dataDelegateRef = AtomicReference<IDataNotifyDelegate?>(null)

    /**
     * Each raw chunk the loop reads is also reported to the credit pump.
     */
    private val receiveLoop = SppReceiveLoop(policy, rawChunks) {
        creditPump.onRawChunkReceived(it)
    }

    fun bindDataDelegate(delegate: IDataNotifyDelegate) {
        dataDelegateRef.set(delegate)
        if (delegate is AudioPlayHandler) {
            delegate.uplinkFlowCallback = this
        }
    }

    fun unbindDataDelegate(delegate: IDataNotifyDelegate?) {
        if (delegate is AudioPlayHandler) {
            delegate.uplinkFlowCallback = null
        }
        // Clears the binding only if this delegate is still the bound one, so a late unbind of an
        // old delegate keeps a newer binding.
        dataDelegateRef.compareAndSet(delegate, null)
    }

    fun markDownlinkWritten() {
        tracker.markDownlink()
    }

    override fun onUplinkIndicationDispatched(seq: UByte, frameBytes: ByteArray) {
        if (!policy.enableCreditPump) return
        // Copied because the caller's array could change before the launched coroutine runs.
        val frameCopy = frameBytes.copyOf()
        scope.launch {
            creditPump.tryPumpAfterUplink(seq, frameCopy, "uplinkIndication")
        }
    }

    fun runReceiveLoop(stream: InputStream, isActive: () -> Boolean, socketHint: String?) {
        receiveLoop.run(stream, isActive, socketHint)
    }

    fun startParseWorker() {
        // Cancels any earlier worker so that only one coroutine consumes the channel.
        parseJob?.cancel()
        parseJob = scope.launch {
            for (chunk in rawChunks) {
                handleRawChunk(chunk)
                // 取到一块后，再非阻塞地连续取出若干已排队的块
                for (i in 0 until policy.parseWorkerMaxBurstChunks) {
                    // This is null when the channel is empty or closed; with a burst size of 4,
                    // one wake handles up to 5 chunks.
                    val more = rawChunks.tryReceive().getOrNull() ?: break
                    handleRawChunk(more)
                }
            }
        }
    }

    private fun handleRawChunk(chunk: ByteArray) {
        // Chunks that arrive while no delegate is bound are dropped.
        val delegate = dataDelegateRef.get() ?: return
        val t0 = SystemClock.elapsedRealtime()
        // A failing parse is logged rather than rethrown, so the worker keeps running.
        runCatching { delegate.handleData(chunk) }.onFailure { e ->
            AppLog.d("SppRfcommFlow", "parse handleData failed len=${chunk.size}: ${e.message}")
        }
        val dt = SystemClock.elapsedRealtime() - t0
        // A threshold of 0 or less turns the slow log off.
        if (policy.parseSlowLogThresholdMs > 0 && dt >= policy.parseSlowLogThresholdMs) {
            AppLog.d("SppRfcommFlow", "parse slow len=${chunk.size} elapsed=${dt}ms cap=${policy.rawChunkChannelCapacity}")
        }
    }

    fun stop() {
        // Closing ends the worker's for loop; cancelling the scope last also stops pending pump
        // attempts.
        runCatching { rawChunks.close() }
        parseJob?.cancel()
        parseJob = null
        creditPump.reset()
        tracker.reset()
        scope.cancel()
    }
}
