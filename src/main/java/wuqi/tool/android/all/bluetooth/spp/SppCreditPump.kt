/*
 * After uplink indications, writes a prompt to RFCOMM when the policy allows. tryPumpAfterUplink
 * passes three gates in turn: every Nth indication, an optional quiet time since the last
 * downlink, and a minimum gap since the last pump. It then builds the payload with
 * SppAckFrameBuilder and writes it under the shared lock. Non-empty raw chunks become the fallback
 * reference, and reset clears the counters and references.
 */
package wuqi.tool.android.all.bluetooth.spp

import android.os.SystemClock
import app.instance.AppLog
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * 上行 Indication 后，按策略向 RFCOMM 写入协议 ACK 或兜底字节，催对端续发。
 */
internal class SppCreditPump(
    private val policy: SppRfcommFlowPolicy,
    private val tracker: SppOutboundTracker,
    private val writeLock: Any,
    private val writeLocked: (ByteArray) -> Unit
) {
    private val uplinkIndicationCount = AtomicInteger(0)
    private val pumpSuccessCount = AtomicInteger(0)
    private val lastUplinkFrame = AtomicReference<ByteArray?>(null)
    private val lastRxChunk = AtomicReference<ByteArray?>(null)

    fun onRawChunkReceived(chunk: ByteArray) {
        if (chunk.isNotEmpty()) lastRxChunk.set(chunk)
    }

    fun reset() {
        uplinkIndicationCount.set(0)
        pumpSuccessCount.set(0)
        lastUplinkFrame.set(null)
        lastRxChunk.set(null)
    }

    fun tryPumpAfterUplink(seq: UByte, frameBytes: ByteArray, reason: String) {
        if (!policy.enableCreditPump) return
        lastUplinkFrame.set(frameBytes)
        val index = uplinkIndicationCount.incrementAndGet()
        // With a value of 3, indications 3, 6 and 9 pump and the rest return; 0 or less turns this
        // gate off.
        if (policy.pumpEveryUplinkIndications > 0 && index % policy.pumpEveryUplinkIndications != 0) {
            return
        }
        val now = SystemClock.elapsedRealtime()
        if (policy.downlinkBlocksPump &&
            tracker.elapsedSinceLastDownlinkMs(now) < policy.minMsSinceDownlinkBeforePump
        ) {
            return
        }
        // For example, with minMsBetweenPump at 50 and the last pump 30 ms ago, this call returns
        // without writing.
        if (tracker.elapsedSinceLastPumpMs(now) < policy.minMsBetweenPump) {
            return
        }

        val payload = SppAckFrameBuilder.buildPumpPayload(
            policy = policy,
            lastUplinkFrame = frameBytes,
            lastRxChunk = lastRxChunk.get()
        )
        runCatching {
            // The write, the elapsed reading and markPump run under writeLock, so no other locked
            // write falls between them and the logged gap is read before this pump is marked.
            val sinceLastPumpMs = synchronized(writeLock) {
                writeLocked(payload)
                val elapsed = tracker.elapsedSinceLastPumpMs()
                tracker.markPump()
                elapsed
            }
            val success = pumpSuccessCount.incrementAndGet()
            // Logs the first success and then every Nth; with a value of 10 that is 1, 10 and 20,
            // and 0 or less turns logging off.
            if (policy.pumpLogEverySuccess > 0 &&
                (success == 1 || success % policy.pumpLogEverySuccess == 0)
            ) {
                AppLog.info(
                    "SppRfcommFlow",
                    "creditPump reason=$reason seq=$seq wire=${payload.size}B " +
                        "sinceLastPump=${sinceLastPumpMs}ms " +
                        "sinceLastDownlink=${tracker.elapsedSinceLastDownlinkMs()}ms " +
                        "count=$success"
                )
            }
        }.onFailure {
            // A failed write is logged and swallowed, and then neither markPump nor the success
            // count advances.
            AppLog.error("SppRfcommFlow", "creditPump failed reason=$reason: ${it.message}")
        }
    }
}
