/*
 * Lays out the file list request: ear side at byte 0 and the low byte of the file count at byte 1.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * 获取文件列表请求 payload。
 */
enum class EarphoneRecordFileListPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    /**
     * Values follow the label: 0 for left, 1 for right.
     */
    N0_EAR(0, 1, "耳侧 0 左 1 右", false),
    N1_COUNT_LO(1, 1, "文件个数低字节", false),
}
