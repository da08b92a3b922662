/*
 * Lays out the four-byte delete request: ear side, the 16-bit file name split into two single
 * bytes, then the delete type.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * 删除录音文件请求。
 */
enum class EarphoneRecordFileDeletePackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    N0_EAR(0, 1, "耳侧", false),
    /**
     * The name is stored low byte first: name 0x0102 puts 0x02 here and 0x01 at index 2.
     */
    N1_FILE_NAME_LO(1, 1, "文件名 uint16 低字节", false),
    N2_FILE_NAME_HI(2, 1, "文件名 uint16 高字节", false),
    N3_DELETE_TYPE(3, 1, "删除类型 0 现场离线 1 通话离线", false),
}
