/*
 * Gives this payload a single IRule entry recording start index, length, a localized description
 * and an end flag.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * 音视频翻译播放的蓝牙包规则
 *
 */
enum class EarphoneAvTranslationPlaybackPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    /**
     * One unit at index 0, with isEnd left false.
     */
    N0(0, 1, TranslateExt.getTranslate(R.string.av_translation_playback_n0_9c4e1a), false),
}
