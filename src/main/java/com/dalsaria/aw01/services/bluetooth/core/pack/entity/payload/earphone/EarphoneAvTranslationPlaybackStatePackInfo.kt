/*
 * Reported playback-mode state, holding the raw code in playbackMode, which starts at ORIGIN's
 * code. getPlaybackModeValue maps that code through findItem. isPlaybackActive is true for every
 * code except AUTO_BROADCAST_OFF's.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvTranslationPlaybackModeValue

/**
 * 播放模式状态.
 */
class EarphoneAvTranslationPlaybackStatePackInfo : EarphoneAvTranslationPlaybackPackInfo() {

	/** 播放模式. */
	var playbackMode: Int = EarphoneAvTranslationPlaybackModeValue.ORIGIN.code

	/**
	 * Reads playbackMode on each call, so later writes to the field are reflected.
	 */
	fun getPlaybackModeValue() = EarphoneAvTranslationPlaybackModeValue.findItem(playbackMode)

	/** 播放模式不为 AUTO_BROADCAST_OFF 时视为播放已启用. */
	val isPlaybackActive: Boolean
		get() = playbackMode != EarphoneAvTranslationPlaybackModeValue.AUTO_BROADCAST_OFF.code

	/**
	 * Prints the raw code, so a code that findItem would not map still shows as its number.
	 */
	override fun toString(): String =
		"EarphoneAvTranslationPlaybackStatePackInfo(playbackMode=$playbackMode)"
}
