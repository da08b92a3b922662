/*
 * Holds the payload rule as one IRule entry: index, size, a translated description and an end
 * flag.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * AVRCP_HFP命令控制的蓝牙包规则
 *
 */
enum class EarphoneAvrcpHfpCommandControlPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    /**
     * The description text is looked up once, when the enum is first initialized.
     */
    N0(0, 1, TranslateExt.getTranslate(R.string.avrcp_hfp_command_control_5f2a1b), false),
}
