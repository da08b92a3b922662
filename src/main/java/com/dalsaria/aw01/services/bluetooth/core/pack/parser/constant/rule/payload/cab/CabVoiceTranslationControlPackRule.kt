/*
 * Describes this payload as one IRule entry giving its start index, size, localized label and end
 * flag.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * 语音翻译控制的蓝牙包规则
 *
 */
enum class CabVoiceTranslationControlPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    /**
     * The label is resolved once, when the enum class is initialized.
     */
    N0(0, 1, TranslateExt.getTranslate(R.string.features_value_02177d), false),
}
