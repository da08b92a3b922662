/*
 * Describes this payload as one IRule entry with index, size, translated description and end flag.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 *  丢落开关的蓝牙包规则
 *
 */
enum class EarphoneDropPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    /**
     * One unit at index 0, with the label resolved at enum initialization.
     */
    N0(0, 1, TranslateExt.getTranslate(R.string.drop_switch_0e64ce), false),
}
