/*
 * Payload layout with one STATE rule covering one byte at position 0, labelled as the status type,
 * and not flagged as the end.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

enum class CabNotifyStatePackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {

    //状态类型
    STATE(0, 1, TranslateExt.getTranslate(R.string.status_type_028adf), false);

}
