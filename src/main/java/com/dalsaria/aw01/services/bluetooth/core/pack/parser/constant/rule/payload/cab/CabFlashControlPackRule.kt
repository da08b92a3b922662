package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * 开关手电筒模式
 */
enum class CabFlashControlPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {

    //操作结果
    VALUE(0, 1, TranslateExt.getTranslate(R.string.operating_result_9a207b), false);

}
