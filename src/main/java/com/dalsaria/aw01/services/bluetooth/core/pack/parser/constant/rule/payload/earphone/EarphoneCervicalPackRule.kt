/*
 * Describes this payload through one IRule entry holding index, size, localized label and end
 * flag.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * 颈椎疲劳的蓝牙包规则
 *
 */
enum class EarphoneCervicalPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    /**
     * A single unit at index 0, and isEnd is false.
     */
    N0(0, 1, TranslateExt.getTranslate(R.string.cervical_fatigue_4c02ed), false),
}
