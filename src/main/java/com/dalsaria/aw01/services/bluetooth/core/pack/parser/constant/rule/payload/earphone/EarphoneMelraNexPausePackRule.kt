/*
 * Describes the pause request payload as one action byte at offset 0.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

enum class EarphoneMelraNexPausePackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    /**
     * Its label says a value of 01 turns off recording.
     */
    N0_ACTION(0, 1, "01 关闭录音功能", false),
}
