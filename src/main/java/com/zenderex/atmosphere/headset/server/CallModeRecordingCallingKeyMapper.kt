/*
 * Converts call-mode recording key settings between the general custom-key pack and the
 * recording-specific pack. The forward conversion reduces each double-click and long-press code to
 * protocol byte 0 or 1 through two helpers. The reverse conversion turns any nonzero byte back
 * into the single supported code. A round trip therefore keeps only ANSWER_PHONE on double clicks
 * and TOGGLE_CALL_RECORDING on long presses, and every other code comes back as 0.
 */
package com.zenderex.atmosphere.headset.server

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallModeRecordingCustomKeyPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCallCustomKeyEventForValue
import com.galtavo.transaient.ext.Log

/**
 * 通话录音自定义键映射：在 [EarphoneCustomKeyEventPackInfo] 与 [EarphoneCallModeRecordingCustomKeyPackInfo] 之间转换。
 *
 * - **Set**：**双击**仅支持 code `0` 或 **接听电话**（协议 `1`），其余 code **钳为 `0`（不支持）**；**长按**仅支持 **通话录音切换**（`TOGGLE_CALL_RECORDING`→协议 `1`），其余长按钳为 `0`。
 * - **Get**：将协议字节还原为 [EarphoneCustomKeyEventPackInfo]；未表达的槽位（三击）以 **空操作(0)** 填充。
 */
object CallModeRecordingCallingKeyMapper {

    private const val TAG = "CallModeRecKeyMapper"

    /**
     * The side argument is used only to label the warning log.
     */
    private fun doubleClickProtocolByte(code: Int, side: String): Int {
        return when (code) {
            0 -> 0
            EarphoneCallCustomKeyEventForValue.ANSWER_PHONE.code -> 1
            else -> {
                Log.w(TAG, "clamp unsupported double-click code=$code ($side) to protocol 0")
                0
            }
        }
    }

    /**
     * Unsupported long-press codes are zeroed without logging, unlike unsupported double-click
     * codes.
     */
    private fun longPressProtocolByte(code: Int): Int {
        return when (code) {
            EarphoneCallCustomKeyEventForValue.TOGGLE_CALL_RECORDING.code -> 1
            else -> 0
        }
    }

    fun toCallModeRecordingPack(info: EarphoneCustomKeyEventPackInfo): EarphoneCallModeRecordingCustomKeyPackInfo {
        return EarphoneCallModeRecordingCustomKeyPackInfo().apply {
            // Both conversions mark the result as non-empty, even when every slot ends up 0.
            this.isEmptyData = false
            this.left_double_click = doubleClickProtocolByte(info.left_double_click, "left_double_click")
            this.right_double_click = doubleClickProtocolByte(info.right_double_click, "right_double_click")
            this.left_long_press = longPressProtocolByte(info.left_long_press)
            this.right_long_press = longPressProtocolByte(info.right_long_press)
        }
    }

    fun toSyntheticCallingPack(src: EarphoneCallModeRecordingCustomKeyPackInfo): EarphoneCustomKeyEventPackInfo {
        return EarphoneCustomKeyEventPackInfo().apply {
            this.isEmptyData = false
            // Any nonzero byte maps back to ANSWER_PHONE, not only 1. For example, a byte of 2 is
            // read as ANSWER_PHONE.
            this.left_double_click = if (src.left_double_click != 0) EarphoneCallCustomKeyEventForValue.ANSWER_PHONE.code else 0
            this.right_double_click = if (src.right_double_click != 0) EarphoneCallCustomKeyEventForValue.ANSWER_PHONE.code else 0
            this.left_long_press = if (src.left_long_press != 0) EarphoneCallCustomKeyEventForValue.TOGGLE_CALL_RECORDING.code else 0
            this.right_long_press = if (src.right_long_press != 0) EarphoneCallCustomKeyEventForValue.TOGGLE_CALL_RECORDING.code else 0
            // The recording pack has no triple-click slots, so these are always zeroed.
            this.left_triple_click = 0
            this.right_triple_click = 0
        }
    }
}
