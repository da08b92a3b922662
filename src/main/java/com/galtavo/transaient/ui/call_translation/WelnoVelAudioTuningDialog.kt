/*
 * Shows a dialog of option rows for TTS downlink audio settings and turns the current selection
 * into a TtsDownlinkConfig. Each row is a ViewGroup whose children carry string tags. Selecting a
 * child marks it and clears its siblings. The read helpers parse the first selected child's tag
 * back into a value, falling back to ThfyHeadsetTtsDownlinkDefaults.productionPlayTune. onCreate
 * seeds the rows from TtsConfigHolder, and every click re-collects the settings to redraw the
 * labels; nothing reaches TtsConfigHolder until preview or save calls applyTuning.
 */
package com.galtavo.transaient.ui.call_translation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.children
import app.welnovel.TtsConfigHolder
import app.welnovel.TtsDownlinkConfig
import app.headset.route.PcmUtils
import app.headset.route.TestSignalType
import app.insets.throttledClickListener
import com.galtavo.transaient.databinding.DialogWelnoVelAudioTuningBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.zenderex.atmosphere.headset.av.thfy.ThfyHeadsetTtsDownlinkDefaults
import ml.OpusBandwidth

/**
 * Plain dialog whose state lives only in the selected flags of the row children, so the on-screen
 * selection is the single source for collectSettings and refreshLabels.
 */
class WelnoVelAudioTuningDialog(
    context: Context,
    themeResId: Int,
) : BaseDialog(context, themeResId) {

    /**
     * Kept in the companion so the label text can be produced without a dialog instance.
     */
    companion object {
        /**
         * The when has no else branch, so adding a TestSignalType entry stops compilation until a
         * label is added here.
         */
        fun describeTestSignal(mode: TestSignalType): String {
            return when (mode) {
                TestSignalType.SILENCE -> "静音"
                TestSignalType.BEEP -> "哔哔声"
                TestSignalType.SHADOW_48DB -> "-48dB影子"
                TestSignalType.COPY_REVERSE -> "复制对向数据"
                TestSignalType.RANDOM_LOW_NOISE -> "随机低噪声"
            }
        }
    }

    /**
     * Assigned in onCreate; every helper that touches a row reads it, so calling them before
     * onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogWelnoVelAudioTuningBinding

    override fun isTranslationDialog(): Boolean = true

    /**
     * null is the "no cap" case and pairs with the "none" tag used by the bandwidth row in
     * collectSettings, syncRowSelection and restore.
     */
    private fun describeOpusBandwidth(bandwidth: OpusBandwidth?): String {
        return when (bandwidth) {
            null -> "不限制"
            OpusBandwidth.NARROWBAND -> "NARROWBAND"
            OpusBandwidth.MEDIUMBAND -> "MEDIUMBAND"
            OpusBandwidth.WIDEBAND -> "WIDEBAND"
            OpusBandwidth.SUPERWIDEBAND -> "SUPERWIDEBAND"
            OpusBandwidth.FULLBAND -> "FULLBAND"
        }
    }

    /**
     * Compares each child's tag as a string, so a value with no matching child leaves the whole
     * row unselected, and later reads of that row return their fallback. Children sharing a tag
     * would all be selected, but the readers take only the first.
     */
    private fun setSelectedByTag(container: ViewGroup, value: String) {
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            child.isSelected = child.tag?.toString() == value
        }
    }

    /**
     * Returns on the first selected child; a selected child whose tag is missing or not a base-10
     * Int gives the fallback, and so does a row with nothing selected.
     */
    private fun readIntTag(container: ViewGroup, fallback: Int): Int {
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child.isSelected) {
                return child.tag?.toString()?.toIntOrNull() ?: fallback
            }
        }
        return fallback
    }

    /**
     * Same rules as readIntTag, parsing the tag as a Long.
     */
    private fun readLongTag(container: ViewGroup, fallback: Long): Long {
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child.isSelected) {
                return child.tag?.toString()?.toLongOrNull() ?: fallback
            }
        }
        return fallback
    }

    /**
     * Only the exact tag strings "true" and "false" count; any other tag, or no selection, gives
     * the fallback.
     */
    private fun readBooleanTag(container: ViewGroup, fallback: Boolean): Boolean {
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child.isSelected) {
                return when (child.tag?.toString()) {
                    "true" -> true
                    "false" -> false
                    else -> fallback
                }
            }
        }
        return fallback
    }

    /**
     * Pushes the row selections into TtsConfigHolder. Only when the dialog's context is a
     * WelnoVelActivity is the change also applied to the running session; otherwise it
     * stays in the holder.
     */
    private fun applyTuning() {
        // collectSettings reads the rows at call time, so whatever is selected now, including
        // defaults filled in for empty rows, replaces the whole held config.
        TtsConfigHolder.update(collectSettings())
        (context as? WelnoVelActivity)?.applyAudioTuningImmediately()
    }

    /**
     * Builds a full config from the rows. Fields without a row are always taken from
     * productionPlayTune or fixed here, so a save can never change them.
     */
    private fun collectSettings(): TtsDownlinkConfig {
        // Each readXxxTag fallback is the production default, so an unselected or unparsable row
        // silently yields that default.
        val batchSizeFrames = readIntTag(
            binding.audioTuningBatchRow,
            ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.downlinkOpusBatchSize,
        )
        val interBatchExtraMarginMs = readLongTag(
            binding.audioTuningMarginRow,
            ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.interBatchExtraMarginMs,
        )
        val requireAudioDataAck = readBooleanTag(
            binding.audioTuningAckRow,
            ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.requireAudioDataAck,
        )
        // The ACK timeout, downlink channel and stereo-interleave flag have no row and always use
        // the production values.
        val productionAckTimeout = ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.audioDataTransTimeoutMs
        // Fixed at 15 ms regardless of the held config or production defaults.
        val intraBatchSendIntervalMs = 15L
        val downlinkChannel = ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.downlinkChannel
        val encodeStereoInterleavedInput = ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.encodeStereoInterleavedInput
        val opusTargetBitrateBps = readIntTag(
            binding.audioTuningOpusQualityRow,
            ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.opusTargetBitrateBps,
        )
        // A null production value becomes false, because the config field is given a non-null
        // Boolean here.
        val opusVbr = ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.opusVbr ?: false
        val opusComplexity = readIntTag(
            binding.audioTuningComplexityRow,
            ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.opusComplexity,
        )
        val opusVoiceSignalHint = readBooleanTag(
            binding.audioTuningVoiceHintRow,
            ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.opusVoiceSignalHint,
        )
        // Tag "none" maps to no cap, no selection maps to the production default, a tag equal to
        // an OpusBandwidth entry name maps to that entry, and any other tag also falls back to the
        // production default.
        val opusMaxBandwidth = when (
            binding.audioTuningBandwidthRow.children.firstOrNull { it.isSelected }?.tag?.toString()
        ) {
            "none" -> null
            null -> ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.opusMaxBandwidth
            else -> OpusBandwidth.entries.firstOrNull { it.name == binding.audioTuningBandwidthRow.children.firstOrNull { child -> child.isSelected }?.tag?.toString() }
                ?: ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.opusMaxBandwidth
        }
        val forceOpusFrameSizeBytes = readIntTag(
            binding.audioTuningFrameSizeRow,
            ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.forceOpusFrameSizeBytes,
        )
        val padTailPcmToFullFrame = readBooleanTag(
            binding.audioTuningPadTailRow,
            ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.padTailPcmToFullFrame,
        )
        // The fallback here is PcmUtils.defaultMode, not a productionPlayTune field, matching what
        // restore selects for this row.
        val ttsSingleLaneFallbackMode = binding.audioTuningSingleLaneFallbackRow.children.firstOrNull { it.isSelected }?.tag?.toString()
            ?.let { tag -> TestSignalType.entries.firstOrNull { it.name == tag } }
            ?: PcmUtils.defaultMode
        return TtsDownlinkConfig(
            downlinkOpusBatchSize = batchSizeFrames,
            interBatchExtraMarginMs = interBatchExtraMarginMs,
            requireAudioDataAck = requireAudioDataAck,
            audioDataTransTimeoutMs = productionAckTimeout,
            intraBatchSendIntervalMs = intraBatchSendIntervalMs,
            downlinkChannel = downlinkChannel,
            encodeStereoInterleavedInput = encodeStereoInterleavedInput,
            opusTargetBitrateBps = opusTargetBitrateBps,
            opusVbr = opusVbr,
            opusComplexity = opusComplexity,
            opusVoiceSignalHint = opusVoiceSignalHint,
            opusMaxBandwidth = opusMaxBandwidth,
            forceOpusFrameSizeBytes = forceOpusFrameSizeBytes,
            padTailPcmToFullFrame = padTailPcmToFullFrame,
            ttsSingleLaneFallbackMode = ttsSingleLaneFallbackMode,
        )
    }

    /**
     * A click changes only the on-screen selection and labels; the config is untouched until
     * preview or save.
     */
    private fun bindRowClicks(container: ViewGroup) {
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            child.throttledClickListener(200L) {
                // A child with no tag turns into the empty string, which matches no tagged sibling
                // and clears the row.
                setSelectedByTag(container, child.tag?.toString().orEmpty())
                refreshLabels()
            }
        }
    }

    /**
     * Seeds every row from the currently held config; a held value with no matching child leaves
     * that row empty, so a later save would replace it with the production default.
     */
    private fun syncRowSelection() {
        setSelectedByTag(binding.audioTuningOpusQualityRow, TtsConfigHolder.getConfig().opusTargetBitrateBps.toString())
        setSelectedByTag(binding.audioTuningBatchRow, TtsConfigHolder.getConfig().downlinkOpusBatchSize.toString())
        setSelectedByTag(binding.audioTuningMarginRow, TtsConfigHolder.getConfig().interBatchExtraMarginMs.toString())
        setSelectedByTag(binding.audioTuningAckRow, TtsConfigHolder.getConfig().requireAudioDataAck.toString())
        setSelectedByTag(binding.audioTuningComplexityRow, TtsConfigHolder.getConfig().opusComplexity.toString())
        setSelectedByTag(binding.audioTuningVoiceHintRow, TtsConfigHolder.getConfig().opusVoiceSignalHint.toString())
        setSelectedByTag(binding.audioTuningFrameSizeRow, TtsConfigHolder.getConfig().forceOpusFrameSizeBytes.toString())
        setSelectedByTag(binding.audioTuningBandwidthRow, TtsConfigHolder.getConfig().opusMaxBandwidth?.name ?: "none")
        setSelectedByTag(binding.audioTuningPadTailRow, TtsConfigHolder.getConfig().padTailPcmToFullFrame.toString())
        setSelectedByTag(binding.audioTuningSingleLaneFallbackRow, TtsConfigHolder.getConfig().ttsSingleLaneFallbackMode.name)
    }

    // Bytes in one batch of 20 ms Opus frames at the given bitrate
    private fun calcBatchBytes(batchSizeFrames: Int, bitratePerChannelBps: Int): Int {
        // Integer math, truncating at each step: 32000 bps gives 32000/8 = 4000, times 20 = 80000,
        // divided by 1000 = 80 bytes per frame, so 5 frames give 400.
        return (bitratePerChannelBps / 8 * 20 / 1000) * batchSizeFrames
    }

    /**
     * Labels reflect the rows as they stand, not the held config, so they preview unsaved choices.
     */
    private fun refreshLabels() {
        val settings = collectSettings()
        val batchSizeFrames = settings.downlinkOpusBatchSize
        val batchSizeValueText = "$batchSizeFrames"
        // The same bitrate drives both the current and default batch-size byte estimates below, so
        // those estimates change as the bitrate row changes.
        val bitratePerChannelBps = settings.opusTargetBitrateBps
        val batchBytes = calcBatchBytes(
            batchSizeFrames = batchSizeFrames,
            bitratePerChannelBps = bitratePerChannelBps,
        )

        // The current line shows raw bps, while the default line divides by 1000 with integer
        // truncation to show kbps.
        binding.audioTuningOpusQualityCurrentTv.text = "当前值：$bitratePerChannelBps bps"
        binding.audioTuningOpusQualityRecommendTv.text =
            "默认值：${ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.opusTargetBitrateBps / 1000}kbps，优先保证正式 thfy 下行稳定"

        binding.audioTuningBatchCurrentTv.text = buildString {
            append("当前值：")
            append(batchSizeValueText)
            append(" 帧/包（按 ")
            append(bitratePerChannelBps / 1000)
            append("kbps 约 ")
            append(batchBytes)
            append("B）")
        }
        binding.audioTuningBatchRecommendTv.text = buildString {
            append("默认值：")
            append(ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.downlinkOpusBatchSize)
            append(" 帧/包（约 ")
            // The default batch size is costed at the currently selected bitrate, not at the
            // production bitrate.
            append(calcBatchBytes(ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.downlinkOpusBatchSize, bitratePerChannelBps))
            append("B），5 帧≈")
            append(calcBatchBytes(5, bitratePerChannelBps))
            append("B，8 帧≈")
            append(calcBatchBytes(8, bitratePerChannelBps))
            append("B")
        }

        binding.audioTuningMarginCurrentTv.text = "当前值：${settings.interBatchExtraMarginMs} ms"
        binding.audioTuningMarginRecommendTv.text =
            "默认值：${ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.interBatchExtraMarginMs} ms，与正式 thfy 下行一致"

        binding.audioTuningAckCurrentTv.text = "当前值：${if (settings.requireAudioDataAck) "等 ACK" else "不等 ACK"}"
        binding.audioTuningAckRecommendTv.text =
            "默认值：${if (ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.requireAudioDataAck) "等 ACK" else "不等 ACK"}，避免双工下 ACK 超时拖慢"

        binding.audioTuningComplexityCurrentTv.text = "当前值：${settings.opusComplexity}"
        binding.audioTuningComplexityRecommendTv.text =
            "默认值：${ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.opusComplexity}，减少金属感"

        binding.audioTuningVoiceHintCurrentTv.text = "当前值：${if (settings.opusVoiceSignalHint) "语音模式" else "普通模式"}"
        binding.audioTuningVoiceHintRecommendTv.text =
            "默认值：${if (ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.opusVoiceSignalHint) "语音模式" else "普通模式"}，适合 TTS"

        val forceOpusFrameSizeBytes = settings.forceOpusFrameSizeBytes
        // A value of zero or less is shown as variable length, and the batch total then shows 0
        // because no fixed size exists to multiply.
        val frameBytesText = if (forceOpusFrameSizeBytes > 0) "${forceOpusFrameSizeBytes}B/帧" else "变长"
        val batchTotalBytes = if (forceOpusFrameSizeBytes > 0) forceOpusFrameSizeBytes * batchSizeFrames else 0
        binding.audioTuningFrameSizeCurrentTv.text = "当前值：${frameBytesText}（$batchSizeFrames 帧/包约 ${batchTotalBytes}B）"
        binding.audioTuningFrameSizeRecommendTv.text =
            "默认值：${if (ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.forceOpusFrameSizeBytes > 0)
                "${ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.forceOpusFrameSizeBytes}B/帧"
            else
                "变长"}，与正式 thfy 固定帧长一致"

        binding.audioTuningBandwidthCurrentTv.text = "当前值：${describeOpusBandwidth(settings.opusMaxBandwidth)}"
        binding.audioTuningBandwidthRecommendTv.text =
            "默认值：${describeOpusBandwidth(ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.opusMaxBandwidth)}，限制高频伪影"
        binding.audioTuningPadTailCurrentTv.text = "当前值：${if (settings.padTailPcmToFullFrame) "补齐尾帧" else "不补尾帧"}"
        binding.audioTuningPadTailRecommendTv.text =
            "默认值：${if (ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.padTailPcmToFullFrame) "补齐尾帧" else "不补尾帧"}，不足 20ms 的尾 PCM 留给下轮或句末 flush"

        binding.audioTuningSingleLaneFallbackCurrentTv.text = "当前值：${describeTestSignal(settings.ttsSingleLaneFallbackMode)}"
        binding.audioTuningSingleLaneFallbackRecommendTv.text =
            "默认值：${describeTestSignal(PcmUtils.defaultMode)}，复制用于验证是否吃错声道"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before any click wiring or row sync, since every later step
        // reads its views.
        binding = DialogWelnoVelAudioTuningBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        applyFullColorBackground()

        // Tapping the root outside the panel dismisses without applying.
        binding.dialogWelnoVelAudioTuningRoot.throttledClickListener(200L) {
            dismiss()
        }
        // Swallow clicks on the panel so they do not reach the root
        binding.dialogWelnoVelAudioTuningPanel.throttledClickListener(200L) {
        }
        // Click handlers go on first, then syncRowSelection marks the rows, and refreshLabels must
        // come after that because it reads the selection.
        bindRowClicks(binding.audioTuningOpusQualityRow)
        bindRowClicks(binding.audioTuningBatchRow)
        bindRowClicks(binding.audioTuningMarginRow)
        bindRowClicks(binding.audioTuningAckRow)
        bindRowClicks(binding.audioTuningComplexityRow)
        bindRowClicks(binding.audioTuningVoiceHintRow)
        bindRowClicks(binding.audioTuningFrameSizeRow)
        bindRowClicks(binding.audioTuningBandwidthRow)
        bindRowClicks(binding.audioTuningPadTailRow)
        bindRowClicks(binding.audioTuningSingleLaneFallbackRow)
        syncRowSelection()
        refreshLabels()

        // Restore only reselects production defaults on screen and redraws the labels; preview or
        // save is still needed to apply them.
        binding.dialogWelnoVelAudioTuningRestoreTv.throttledClickListener(200L) {
            setSelectedByTag(binding.audioTuningOpusQualityRow, ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.opusTargetBitrateBps.toString())
            setSelectedByTag(binding.audioTuningBatchRow, ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.downlinkOpusBatchSize.toString())
            setSelectedByTag(binding.audioTuningMarginRow, ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.interBatchExtraMarginMs.toString())
            setSelectedByTag(binding.audioTuningAckRow, ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.requireAudioDataAck.toString())
            setSelectedByTag(binding.audioTuningComplexityRow, ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.opusComplexity.toString())
            setSelectedByTag(binding.audioTuningVoiceHintRow, ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.opusVoiceSignalHint.toString())
            setSelectedByTag(
                binding.audioTuningFrameSizeRow,
                ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.forceOpusFrameSizeBytes.toString(),
            )
            setSelectedByTag(
                binding.audioTuningBandwidthRow,
                ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.opusMaxBandwidth?.name ?: "none",
            )
            setSelectedByTag(
                binding.audioTuningPadTailRow,
                ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.padTailPcmToFullFrame.toString(),
            )
            setSelectedByTag(
                binding.audioTuningSingleLaneFallbackRow,
                PcmUtils.defaultMode.name,
            )
            refreshLabels()
        }
        binding.dialogWelnoVelAudioTuningSaveTv.throttledClickListener(200L) {
            // The config is applied before dismissing, so the held config and any running session
            // change even though the dialog closes.
            applyTuning()
            dismiss()
        }
        binding.dialogWelnoVelAudioTuningPreviewTv.throttledClickListener(200L) {
            // Applies without closing, so choices can be heard and adjusted; a later close keeps
            // whatever was last applied.
            applyTuning()
        }
        binding.dialogWelnoVelAudioTuningCloseTv.throttledClickListener(200L) {
            // Closes without applying; changes made since the last preview or save are dropped,
            // and rows are re-seeded from the holder next time.
            dismiss()
        }
    }
}
