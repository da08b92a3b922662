/*
 * Holds a single rule, NULL, with zero position and zero length, and it is not flagged as the end.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

enum class TestConnectPackRule(
        override var index: Int = 0,
        override var size: Int = 0,
        var desc: String = "",
        override var isEnd: Boolean = false) : IRule {
    NULL(0, 0, "NULL", false);

}
