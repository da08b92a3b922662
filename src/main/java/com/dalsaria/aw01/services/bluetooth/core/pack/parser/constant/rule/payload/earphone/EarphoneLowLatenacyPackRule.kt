/*
 * Describes the low latency payload as a single one-byte field at offset 0.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

enum class EarphoneLowLatenacyPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    /**
     * getTranslate runs during enum initialization, so desc holds the text it returned then.
     */
    N0(0, 1, TranslateExt.getTranslate(R.string.low_delay_614a70), false),
}
