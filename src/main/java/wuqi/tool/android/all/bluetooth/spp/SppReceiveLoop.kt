/*
 * Reads an RFCOMM input stream on the caller's thread until isActive turns false, the stream
 * reports end of stream, or a read throws. Each read's bytes are copied into a new array, passed
 * to onChunkRead, then offered to rawChunks without suspending. Failed offers are counted and
 * logged sparingly. Atomic counters for chunks, bytes, last read time and largest gap feed
 * readSummary, which is appended to every log line.
 */
package wuqi.tool.android.all.bluetooth.spp

import android.os.SystemClock
import app.instance.AppLog
import kotlinx.coroutines.channels.Channel
import java.io.InputStream
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.LockSupport

/**
 * RFCOMM 接收循环：读字节 → 回调 [onChunkRead] → 投递到 [rawChunks]；投递失败时计数并按策略打日志。
 */
class SppReceiveLoop(
    private val policy: SppRfcommFlowPolicy,
    private val rawChunks: Channel<ByteArray>,
    private val onChunkRead: (ByteArray) -> Unit,
) {
    /**
     * Counts failed trySend offers; also drives the drop-log throttling in dispatchRead.
     */
    private val trySendFailCount = AtomicLong(0L)
    private val readCount = AtomicLong(0L)
    private val readBytes = AtomicLong(0L)
    private val lastReadAtMs = AtomicLong(0L)
    private val maxReadGapMs = AtomicLong(0L)

    /**
     * Blocks the calling thread. isActive is checked once before each read, so a blocking read can
     * delay the exit.
     */
    fun run(stream: InputStream, isActive: () -> Boolean, mac: String?) {
        val buffer = ByteArray(1024)
        var stopReason = "inactive"
        while (isActive()) {
            try {
                // Returns NO_DATA_AVAILABLE when nothing was read, -1 at end of stream, otherwise
                // the number of bytes placed at the front of buffer.
                val len = readWhenAvailable(stream, buffer)
                when {
                    len == NO_DATA_AVAILABLE -> parkIdle()
                    len == -1 -> {
                        stopReason = "eof"
                        AppLog.info(SppRfcommFlowPolicy.LOG_TAG, "receive eof len=-1 mac=$mac ${readSummary()}")
                        break
                    }
                    len == 0 -> Unit
                    else -> dispatchRead(len, buffer, mac)
                }
            } catch (e: Exception) {
                // Any exception ends the loop. The exception's class name is kept as the exit
                // reason.
                stopReason = "error:${e.javaClass.simpleName}"
                AppLog.error(SppRfcommFlowPolicy.LOG_TAG, "receive loop error mac=$mac ${readSummary()}: $e")
                break
            }
        }
        AppLog.logVerbose(
            SppRfcommFlowPolicy.LOG_TAG,
            "receive loop exit reason=$stopReason active=${isActive()} mac=$mac ${readSummary()}",
        )
    }

    private fun dispatchRead(len: Int, buffer: ByteArray, mac: String?) {
        System.currentTimeMillis()
        recordRead(len, mac)
        // The buffer is reused by the next read, so each chunk must be its own copy.
        val chunk = buffer.copyOfRange(0, len)
        System.currentTimeMillis()
        onChunkRead(chunk)
        // Does not suspend. It fails when the channel is full or closed, and the chunk is then
        // lost to rawChunks even though onChunkRead already saw it.
        val acceptResult = rawChunks.trySend(chunk)
        if (acceptResult.isFailure) {
            val n = trySendFailCount.incrementAndGet()
            val logEvery = policy.rawChunkDropLogEvery
            // Logs the first drop and then every logEvery-th. For example, with 50 it logs drops
            // 1, 50 and 100; with 0 it logs only the first.
            if (n == 1L || (logEvery > 0L && n % logEvery == 0L)) {
                AppLog.logger.log(
                    "rawChunk drop cap=${policy.rawChunkChannelCapacity} dropCount=$n " +
                        "len=${chunk.size} mac=$mac cause=${acceptResult.exceptionOrNull()?.message} ${readSummary()}",
                    SppRfcommFlowPolicy.LOG_TAG,
                )
            }
        }
    }

    private fun parkIdle() {
        val nanos = policy.receiveReadIdleParkNs.coerceAtLeast(0L)
        if (nanos > 0L) LockSupport.parkNanos(nanos) else Thread.yield()
    }

    private fun readWhenAvailable(stream: InputStream, buffer: ByteArray): Int {
        // If available() throws, it is treated as 0 bytes available.
        val available = runCatching { stream.available() }.getOrDefault(0)
        if (available > 0) {
            // The read is capped to both the 1024-byte buffer and the reported available count.
            val n = minOf(buffer.size, available)
            return stream.read(buffer, 0, n)
        }
        if (!policy.enableBlockingReadFallback) return NO_DATA_AVAILABLE
        return stream.read(buffer)
    }

    private fun readSummary(now: Long = SystemClock.elapsedRealtime()): String {
        val lastReadAt = lastReadAtMs.get()
        // The age is -1 until the first read has been recorded.
        val ageMs = if (lastReadAt > 0L) now - lastReadAt else -1L
        return "chunks=${readCount.get()} bytes=${readBytes.get()} lastReadAgoMs=$ageMs " +
            "maxGapMs=${maxReadGapMs.get()} rawDrop=${trySendFailCount.get()}"
    }

    private fun recordRead(len: Int, mac: String?) {
        val now = SystemClock.elapsedRealtime()
        val last = lastReadAtMs.getAndSet(now)
        // The first read reports a gap of 0, so it never triggers the gap warning.
        val gapMs = if (last > 0L) now - last else 0L
        if (gapMs > maxReadGapMs.get()) maxReadGapMs.set(gapMs)
        val count = readCount.incrementAndGet()
        readBytes.addAndGet(len.toLong())
        val warnMs = policy.receiveReadGapWarnMs
        // Requires warnMs ≥ 1 and gap ≥ warnMs. For example, 500 with a gap of 620 logs; a warnMs
        // of 0 disables the warning.
        if (warnMs in 1..gapMs) {
            AppLog.logger.log(
                "receive read gap mac=$mac gapMs=$gapMs len=$len ${readSummary(now)}",
                SppRfcommFlowPolicy.LOG_TAG,
            )
        }
        val spamEvery = policy.receiveReadLogEveryChunks
        // Logs the first chunk and every spamEvery-th after it, for example chunks 1, 200 and 400
        // with 200.
        if (spamEvery > 0L && (count == 1L || count % spamEvery == 0L)) {
            AppLog.logVerbose(
                SppRfcommFlowPolicy.LOG_TAG,
                "receive read alive mac=$mac len=$len gapMs=$gapMs ${readSummary(now)}",
            )
        }
    }

    companion object {
        /**
         * Kept distinct from -1 (end of stream) and 0 so the loop can tell an idle poll apart from
         * both.
         */
        private const val NO_DATA_AVAILABLE = -2
    }
}
