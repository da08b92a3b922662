package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * 智能蓝牙遥控解读控制
 */
enum class CabInterpretationControlPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {

    //功能值
    N0(0, 1, TranslateExt.getTranslate(R.string.features_value_02177d), false);

}
