/*
 * Defines this payload with one IRule entry listing start index, length, a localized label and an
 * end flag.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * 媒体控制的蓝牙包规则
 *
 */
enum class EarphoneControlMediaPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    /**
     * It covers one unit at index 0.
     */
    N0(0, 1, TranslateExt.getTranslate(R.string.audio_video_translation_state_71f8bc), false),
}
