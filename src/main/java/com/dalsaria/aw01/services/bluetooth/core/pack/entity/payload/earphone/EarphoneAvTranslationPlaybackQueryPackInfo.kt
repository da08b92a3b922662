/*
 * Query in the translation-playback family. The private constructor forces creation through
 * GET_CMD, which marks the payload empty.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import kotlin.jvm.JvmStatic

/**
 * 纯查询状态 (无 Content).
 */
class EarphoneAvTranslationPlaybackQueryPackInfo private constructor() :
	EarphoneAvTranslationPlaybackPackInfo() {

	companion object {
		@JvmStatic
		fun GET_CMD(): EarphoneAvTranslationPlaybackQueryPackInfo {
			return EarphoneAvTranslationPlaybackQueryPackInfo().apply {
				isEmptyData = true
			}
		}
	}
}
