/*
 * Describes the file transfer payload by a single offset field covering byte 0.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * OFFSET_0 is one byte at index 0, so it can carry values from 0 to 255 only.
 */
enum class EarphoneRecordFileTransferPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {

    //-------------------offset
    OFFSET_0(0, 1, "offset", false),

}
