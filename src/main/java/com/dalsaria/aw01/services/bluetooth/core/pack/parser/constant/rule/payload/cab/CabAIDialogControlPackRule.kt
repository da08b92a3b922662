/*
 * Payload layout with one rule: VALUE spans one byte at position 0 and is not flagged as the end.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

enum class CabAIDialogControlPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {

    /**
     * The translated desc is resolved through TranslateExt when this enum class is first
     * initialized.
     */
    VALUE(0, 1, TranslateExt.getTranslate(R.string.operation_result_9a207b), false);

}
