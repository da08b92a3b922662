/*
 * Remembers when the last downlink write and last pump write happened, in elapsed-realtime
 * milliseconds held in atomics, so callers can mark and query without locking. A stored 0 means
 * never written, and the elapsed queries then return Long.MAX_VALUE. reset restores that state for
 * both.
 */
package wuqi.tool.android.all.bluetooth.spp

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicLong

class SppOutboundTracker {
    // ── 蓝牙下行活跃时间追踪 ──
    private val lastDownlinkWriteMs = AtomicLong(0L)
    private val lastPumpWriteMs = AtomicLong(0L)

    fun elapsedSinceLastDownlinkMs(now: Long = SystemClock.elapsedRealtime()): Long {
        val last = lastDownlinkWriteMs.get()
        if (last <= 0L) return Long.MAX_VALUE
        // A caller-supplied now earlier than the mark clamps to 0 instead of going negative.
        return (now - last).coerceAtLeast(0L)
    }

    fun elapsedSinceLastPumpMs(now: Long = SystemClock.elapsedRealtime()): Long {
        val last = lastPumpWriteMs.get()
        if (last <= 0L) return Long.MAX_VALUE
        return (now - last).coerceAtLeast(0L)
    }

    fun markDownlink() {
        lastDownlinkWriteMs.set(SystemClock.elapsedRealtime())
    }

    fun markPump() {
        lastPumpWriteMs.set(SystemClock.elapsedRealtime())
    }

    fun reset() {
        lastDownlinkWriteMs.set(0L)
        lastPumpWriteMs.set(0L)
    }
}
