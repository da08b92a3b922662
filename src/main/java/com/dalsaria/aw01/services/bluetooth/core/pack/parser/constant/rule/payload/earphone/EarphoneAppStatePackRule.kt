/*
 * Models this payload as one IRule entry with position, length, translated label and end flag.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * 应用状态的蓝牙包规则
 *
 */
enum class EarphoneAppStatePackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    /**
     * The properties are var, so any change made through N0 is seen by all its users.
     */
    N0(0, 1, TranslateExt.getTranslate(R.string.app_settings_current_status_66f8ec), false),
}
