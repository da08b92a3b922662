/*
 * Sets out this payload as a single IRule entry with index, size, translated description and end
 * flag.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * 通道适配的蓝牙包规则
 *
 */
enum class EarphoneChannelAdapterPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    /**
     * Its description is fetched once, at enum initialization.
     */
    N0(0, 1, TranslateExt.getTranslate(R.string.channel_adaptation_cd67de), false),
}
