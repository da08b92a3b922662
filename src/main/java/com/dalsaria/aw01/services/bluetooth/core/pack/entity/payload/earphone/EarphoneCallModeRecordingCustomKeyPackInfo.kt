/*
 * Holds the call-mode recording key settings: double click and long press for the left and right
 * ears, four raw integers that default to 0. CMD_GET builds an empty query. There is no set
 * factory, so callers assign the four fields directly.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import kotlin.jvm.JvmStatic

/**
 * 通话模式录音的自定义按键设置 (左右耳双击/长按)。
 */
class EarphoneCallModeRecordingCustomKeyPackInfo : BasePayloadPackInfo() {
	/**
	 * Each of the four fields stays a raw integer and is not mapped to an enum here.
	 */
	var left_double_click: Int = 0
	var right_double_click: Int = 0
	var left_long_press: Int = 0
	var right_long_press: Int = 0

	override fun toString(): String = buildString {
		append("EarphoneCallModeRecordingCustomKeyPackInfo{")
		append("left_double_click=").append(left_double_click)
		append(", right_double_click=").append(right_double_click)
		append(", left_long_press=").append(left_long_press)
		append(", right_long_press=").append(right_long_press)
		append('}')
	}

	companion object {
		@JvmStatic
		fun CMD_GET(): EarphoneCallModeRecordingCustomKeyPackInfo {
			return EarphoneCallModeRecordingCustomKeyPackInfo().apply {
				// Leaving all four keys at 0 is harmless because the empty flag marks a query.
				isEmptyData = true
			}
		}
	}
}
