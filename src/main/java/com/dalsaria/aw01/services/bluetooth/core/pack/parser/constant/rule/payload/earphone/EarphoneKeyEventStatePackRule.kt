/*
 * Describes the key event state payload as one field: byte 0, one byte long, labelled from a
 * string resource.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

enum class EarphoneKeyEventStatePackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    /**
     * The label is resolved once, when the enum class initializes, and desc keeps that text unless
     * it is reassigned.
     */
    N0(0, 1, TranslateExt.getTranslate(R.string.button_function_status_583414), false),
}
