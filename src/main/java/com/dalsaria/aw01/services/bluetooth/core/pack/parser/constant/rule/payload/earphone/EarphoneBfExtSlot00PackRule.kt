/*
 * Lists three one-unit IRule payload entries with plain-text labels rather than translated ones.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * 扩展槽位00的蓝牙包规则
 *
 */
enum class EarphoneBfExtSlot00PackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    N0(0, 1, "N0", false),
    N1(1, 1, "N1", false),
    /**
     * This is the only entry with isEnd true, and indices 2 to 6 have no entry.
     */
    N7(7, 1, "N7", true),
}
