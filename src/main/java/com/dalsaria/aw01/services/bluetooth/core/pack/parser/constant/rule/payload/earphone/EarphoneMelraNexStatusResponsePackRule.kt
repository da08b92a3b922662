/*
 * Lays out the six-byte status reply: side and recording type take one byte each, then two
 * little-endian 16-bit fields fill bytes 2 to 5.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * 离线录音状态应答（payload 6 字节）。
 */
enum class EarphoneMelraNexStatusResponsePackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    N0_EAR_SIDE(0, 1, "0 左耳 1 右耳", false),
    N1_RECORDING_TYPE(1, 1, "0 现场离线录音 1 通话离线录音", false),
    /**
     * Bytes 2 and 3 combine low byte first, so 0x2C then 0x01 gives file name 300.
     */
    N2_N3_FILE_NAME(2, 2, "文件名称 uint16 LE", false),
    /**
     * The only entry flagged isEnd, it is the last field and ends at byte 5 (index 4 plus size 2);
     * bytes 0x3C 0x00 mean 60 seconds.
     */
    N4_N5_ELAPSED_SEC(4, 2, "当前时间（秒）uint16 LE", true),
}
