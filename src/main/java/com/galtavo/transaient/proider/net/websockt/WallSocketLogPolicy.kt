/*
 * Decides which websocket traffic gets a detailed log line and counts traffic for periodic
 * summaries. When detailed logging is on, from the override or the debug flag, every check passes.
 * Otherwise pings are dropped, push messages pass only on errors or key actions, and outbound
 * packets are sampled. The two stats classes add to their counters on each call and return a
 * summary string once the set number of calls has passed since the last summary, or null in
 * between.
 */
package com.galtavo.transaient.proider.net.websockt

import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultCode

object WallSocketLogPolicy {

    private const val RELEASE_OUTBOUND_LOG_EVERY_N = 64L
    private const val DEFAULT_OUTBOUND_SUMMARY_EVERY_N = 128L

    @Volatile
    var forceDetailedLogging: Boolean? = null

    val detailedLoggingEnabled: Boolean
        get() = forceDetailedLogging ?: ProviderApplicationInfo.isDebug

    /**
     * Outside detailed mode, a push with a non-success error code is always logged. A successful
     * push is logged only for the started action, or for recognition carrying the
     * end-message-missing code. Pings are never logged, and any other command always is.
     */
    fun shouldLogInboundMessage(cmd: String, action: String?, errorCode: String?): Boolean {
        if (detailedLoggingEnabled) {
            return true
        }
        if (cmd == SocketCmd.ping.code) {
            return false
        }
        if (cmd == SocketCmd.pushMessage.code || cmd == SocketCmd.push_binary_message.code) {
            if (errorCode != null && errorCode != AsrResultCode.SUCCESS.code) {
                return true
            }
            return action == "started" || (action == "recognition" && errorCode == AsrResultCode.END_MSG_MISSING.code)
        }
        return true
    }

    fun shouldLogOutboundPacket(packetIndex: Long, important: Boolean = false): Boolean {
        // Indices 0 and 1 always pass, then every 64th (64, 128, 192). Packets 2 to 63 are skipped
        // unless marked important.
        return detailedLoggingEnabled || important || packetIndex <= 1L || packetIndex % RELEASE_OUTBOUND_LOG_EVERY_N == 0L
    }

    fun shouldLogWsTtsPcmChunk(chunkSeq: Long, important: Boolean = false): Boolean {
        return shouldLogOutboundPacket(chunkSeq, important)
    }

    fun shouldRecordInboundStats(cmd: String): Boolean {
        // Pings are left out of the counts unless detailed logging is on.
        return detailedLoggingEnabled || cmd != SocketCmd.ping.code
    }

    class InboundStats(
        private val summaryEveryN: Long = DEFAULT_OUTBOUND_SUMMARY_EVERY_N
    ) {
        private var recv = 0L
        private var bytes = 0L
        private var push = 0L
        private var detailLogs = 0L
        private var lastSummaryRecv = 0L

        fun recordMessage(cmd: String, byteSize: Int, loggedDetail: Boolean): String? {
            recv++
            bytes += byteSize
            if (cmd == SocketCmd.pushMessage.code || cmd == SocketCmd.push_binary_message.code) {
                push++
            }
            if (loggedDetail) {
                detailLogs++
            }
            // With the default of 128, a summary comes back on the 128th, 256th and later calls.
            // lastSummaryRecv marks where the next interval starts.
            return if (recv - lastSummaryRecv < summaryEveryN) {
                null
            } else {
                lastSummaryRecv = recv
                "接收统计 recv=$recv bytes=$bytes push=$push detailLogs=$detailLogs"
            }
        }
    }

    class OutboundStats(
        private val summaryEveryN: Long = DEFAULT_OUTBOUND_SUMMARY_EVERY_N
    ) {
        private var sent = 0L
        private var bytes = 0L
        private var allZero = 0L
        private var end = 0L
        private var detailLogs = 0L
        private var lastSummarySent = 0L

        fun recordSend(byteSize: Int, allZero: Boolean, end: Boolean, loggedDetail: Boolean): String? {
            sent++
            bytes += byteSize
            if (allZero) {
                this.allZero++
            }
            if (end) {
                this.end++
            }
            if (loggedDetail) {
                detailLogs++
            }
            // Same interval rule as inbound. The counters are cumulative and never reset, and only
            // the interval marker moves.
            return if (sent - lastSummarySent < summaryEveryN) {
                null
            } else {
                lastSummarySent = sent
                "发送统计 sent=$sent bytes=$bytes allZero=${this.allZero} end=${this.end} detailLogs=$detailLogs"
            }
        }
    }
}
