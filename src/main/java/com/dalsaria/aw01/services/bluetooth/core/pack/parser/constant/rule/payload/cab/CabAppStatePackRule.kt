package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * 应用前后端状态
 */
enum class CabAppStatePackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {

    //前后端功能值
    N0(0, 1, TranslateExt.getTranslate(R.string.app_frontend_and_backend_function_value_9f35b5), false);

}
