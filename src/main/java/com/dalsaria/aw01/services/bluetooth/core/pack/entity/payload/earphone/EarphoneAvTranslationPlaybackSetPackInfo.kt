/*
 * Set command in the translation-playback family. SET_CMD passes the mode's integer code to the
 * private constructor, and init flags the payload as carrying data. getPlaybackModeValue maps the
 * stored code back through findItem.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvTranslationPlaybackModeValue
import kotlin.jvm.JvmStatic

/**
 * 设置播放模式.
 */
class EarphoneAvTranslationPlaybackSetPackInfo private constructor(
	val playbackMode: Int,
) : EarphoneAvTranslationPlaybackPackInfo() {

	init {
		// Runs for every instance, so no caller can build a set packet that is flagged empty.
		isEmptyData = false
	}

	fun getPlaybackModeValue() = EarphoneAvTranslationPlaybackModeValue.findItem(playbackMode)

	companion object {
		@JvmStatic
		fun SET_CMD(mode: EarphoneAvTranslationPlaybackModeValue): EarphoneAvTranslationPlaybackSetPackInfo {
			// The code lands in a val, so the mode cannot change after construction.
			return EarphoneAvTranslationPlaybackSetPackInfo(mode.code)
		}
	}
}
