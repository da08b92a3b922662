/*
 * Models this payload as a single IRule entry carrying index, size, a localized description and an
 * end flag.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * 通话翻译播放的蓝牙包规则
 *
 */
enum class EarphoneWelnoVelPlaybackPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    /**
     * It occupies one unit at index 0, and isEnd is false.
     */
    N0(0, 1, TranslateExt.getTranslate(R.string.call_translation_playback_n0_4e0a33), false),
}
