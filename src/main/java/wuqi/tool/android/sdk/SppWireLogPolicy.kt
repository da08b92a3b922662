package wuqi.tool.android.sdk

import app.instance.AppLog

/**
 * 控制 SPP 报文日志的密度。
 *
 * - **[forceDetailedLogging]** `= null`：跟随 [AppLog.isDebug]。
 * - **`true` / `false`**：强制开或关。
 */
object SppWireLogPolicy {
    @Volatile
    var forceDetailedLogging: Boolean? = null

    private const val RELEASE_AUDIO_DATA_TRANS_LOG_EVERY_N = 64
    val detailedLoggingEnabled: Boolean
        get() = forceDetailedLogging ?: AppLog.isDebug

    /**
     * 是否打印音频数据传输日志：详细模式每包；
     * 否则仅 `sn <= 0` 或每 64 包一条。
     * [important] 为 true 时始终打印。
     */
    fun shouldLogAudioDataTrans(sn: Int, important: Boolean = false): Boolean {
        // Release mode still logs sn 0, 64 and 128, and every non-positive sn.
        return detailedLoggingEnabled || important || sn <= 0 || sn % RELEASE_AUDIO_DATA_TRANS_LOG_EVERY_N == 0
    }

    /**
     * 入站积压告警节流：`pending` 为 1 或每 500 条时打印；
     * 详细模式下超过 [warnThreshold] 即打印，非详细模式下仅在恰好越过该位时打印一条。
     */
    fun shouldLogRecordInboundPending(pending: Int, warnThreshold: Int): Boolean {
        // E.g. with threshold 100 and no detail, this logs at 1, 101, 500 and 1000. With detail,
        // it logs every count above 100.
        return pending == 1 || pending % 500 == 0 ||
                (if (detailedLoggingEnabled) pending > warnThreshold else pending == warnThreshold + 1)
    }
}
