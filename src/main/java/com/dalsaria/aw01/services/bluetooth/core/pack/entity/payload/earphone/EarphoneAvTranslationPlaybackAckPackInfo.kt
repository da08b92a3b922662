/*
 * Acknowledgement in the translation-playback family; its init marks it empty, so it carries no
 * content.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

class EarphoneAvTranslationPlaybackAckPackInfo : EarphoneAvTranslationPlaybackPackInfo() {

	init {
		isEmptyData = true
	}

	override fun toString(): String =
		"EarphoneAvTranslationPlaybackAckPackInfo()"
}
