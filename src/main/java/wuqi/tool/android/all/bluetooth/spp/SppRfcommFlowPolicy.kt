package wuqi.tool.android.all.bluetooth.spp

/**
 * RFCOMM 流量控制策略。
 */
data class SppRfcommFlowPolicy(
    /** credit pump 总开关，默认关。 */
    val enableCreditPump: Boolean = false,
    /** 是否使用协议 ACK 帧。 */
    val useProtocolAckFrame: Boolean = true,
    /** 两次泵动作之间的最小间隔（ms）。 */
    val minMsBetweenPump: Long = 20L,
    /** 每收到 N 次上行 indication 泵一次；1 = 每包一次。 */
    val pumpEveryUplinkIndications: Int = 1,
    /** 下行是否阻止泵动作。 */
    val downlinkBlocksPump: Boolean = false,
    val minMsSinceDownlinkBeforePump: Long = 230L,
    /** 单字节回退回复。 */
    val fallbackOneByteReply: ByteArray = byteArrayOf(0x01),

    /** 接收面 raw chunk channel 容量。 */
    val rawChunkChannelCapacity: Int = 1024,

    /** 每 N 次 rawChunk 丢弃打一条日志（首次必打）；0=仅第一次。 */
    val rawChunkDropLogEvery: Long = 50L,

    /** 每 N 次 read alive/进度打 receive 日志；0=关闭。 */
    val receiveReadLogEveryChunks: Long = 200L,
    /** 两次 read 间隔（含线程调度）≥ N ms 时打 warn。 */
    val receiveReadGapWarnMs: Long = 500L,
    /** available()==0 时停车的纳秒数；≤0 时改为 yield。 */
    val receiveReadIdleParkNs: Long = 20_000L,
    /** available()==0 时是否退回阻塞 read。 */
    val enableBlockingReadFallback: Boolean = false,

    val parseWorkerMaxBurstChunks: Int = 16,

    /** parse 耗时 ≥ 此值打 warn（ms）。 */
    val parseSlowLogThresholdMs: Long = 80L,

    /** 泵成功 N 次后打一条日志。 */
    val pumpLogEverySuccess: Int = 80,
) {
    companion object {
        /**
         * Tag that SppReceiveLoop uses for all its log lines.
         */
        const val LOG_TAG = "SppRfcommFlow"
        /**
         * Instance with every default value; for example, it logs a read every 200 chunks and
         * warns on read gaps of 500 ms or more.
         */
        val DEFAULT: SppRfcommFlowPolicy = SppRfcommFlowPolicy()
    }
}
