/*
 * Describes the transfer complete request; its one entry is the low byte of the 16-bit file name
 * at byte 0.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * 录音文件传输完成请求。
 */
enum class EarphoneRecordFileTransferCompletePackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    /**
     * Low byte first, so a name of 300 (0x012C) puts 0x2C here.
     */
    N0_NAME_LO(0, 1, "文件名 uint16 低字节", false),
}
