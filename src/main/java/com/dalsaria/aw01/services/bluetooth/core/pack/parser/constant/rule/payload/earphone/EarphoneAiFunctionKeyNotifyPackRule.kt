/*
 * Defines this payload layout as a single IRule entry: index, size, translated description and end
 * marker.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * AI功能按键通知的蓝牙包规则
 *
 */
enum class EarphoneAiFunctionKeyNotifyPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    /**
     * Spans one unit from index 0, and isEnd is false here.
     */
    N0(0, 1, TranslateExt.getTranslate(R.string.earphone_ai_function_notify_n0_d2e4f6), false),
}
