package wuqi.tool.android.sdk

import java.util.concurrent.atomic.AtomicLong

/**
 * 单条 wire 链路的 codec 输出节拍状态槽，供 [WireCadenceGrid] 维护节拍使用。
 */
class WireCadenceSlot {

    /** 节拍网格的下一理论入网时刻（ms）；为 0 表示尚未锚定。 */
    val cadenceGridNextAtMs = AtomicLong(0L)

    /** 节拍周期起点（ms）；为 0 表示尚未设置。 */
    @Volatile var cadenceCycleStartMs: Long = 0L

    /** 完整周期锚点（ms）；为 0 表示尚未设置。 */
    @Volatile var cadenceFullCycleAnchorMs: Long = 0L

    /** 上一条 wire 的时长（ms）。 */
    @Volatile var lastWireDurationMs: Long = 10L

    /** 上一次完整编码 pipeline 的耗时（ms）。 */
    @Volatile var lastFullPipelineDurationMs: Long = 58L

    /** 上一条 DataTrans 入 wire 时的墙钟（ms）。 */
    @Volatile var lastAudioDataTransWireAtMs: Long = 0L

    /** 上一条 DataTrans 发送成功后的墙钟（ms）。 */
    @Volatile var lastAudioDataTransTxAtMs: Long = 0L

    /** 上一条 wire 内节拍网格是否被推进过。 */
    @Volatile var wireCadenceGridAdvancedInLastWire: Boolean = false

    /** 下一条 wire 的结束截止时刻（ms）；为 0 表示尚未设置。 */
    val nextWireEndDeadlineMs: AtomicLong = AtomicLong(0L)

    /** 最近完成的 wire 序号（`<0` 表示尚无）。 */
    @Volatile var lastCompletedWireSn: Int = -1

    /** 编码提前量估计（ms），按 EMA 更新。 */
    @Volatile var encodeLeadEstMs: Long = 12L

    /**
     * 将全部节拍状态恢复为初始值（开始新一轮录音前调用）。
     */
    fun resetCadence() {
        WireCadenceGrid.reset(cadenceGridNextAtMs)
        nextWireEndDeadlineMs.set(0L)
        lastCompletedWireSn = -1
        lastAudioDataTransWireAtMs = 0L
        lastAudioDataTransTxAtMs = 0L
        // These defaults must match the field initializers, so a reset slot starts exactly like a
        // new one.
        encodeLeadEstMs = 12L
        lastWireDurationMs = 10L
        lastFullPipelineDurationMs = 58L
        wireCadenceGridAdvancedInLastWire = false
        cadenceCycleStartMs = 0L
        cadenceFullCycleAnchorMs = 0L
    }

    /** 编码提前量 EMA：样本限定在 0..64ms，按新 3 / 旧 7 加权；估计值不大于 0 时直接取样本。 */
    fun recordEncodeLeadSample(encodeLead: Long) {
        // Out-of-range leads are clamped, not dropped, so one bad sample moves the estimate by at
        // most 30% of 64ms.
        val sample = encodeLead.coerceIn(0L, 64L)
        // Example: estimate 12, sample 22 gives (66 + 84) / 10 = 15. Integer division rounds down.
        // An estimate of 0 or less takes the sample as is.
        encodeLeadEstMs = if (encodeLeadEstMs > 0L) (3L * sample + 7L * encodeLeadEstMs) / 10L else sample
    }
}
