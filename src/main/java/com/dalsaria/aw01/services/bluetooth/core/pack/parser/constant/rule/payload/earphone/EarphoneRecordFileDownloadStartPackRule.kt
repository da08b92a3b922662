/*
 * Lists both directions of the download start exchange in one enum: a four-byte request and the
 * opening bytes of the reply.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * 开始下载录音文件（请求与应答）。
 */
enum class EarphoneRecordFileDownloadStartPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    // --- 请求 ---
    N0_EAR(0, 1, "耳侧", false),
    /**
     * With N2_FILE_NAME_HI this splits the 16-bit name low byte first, as in the delete request.
     */
    N1_FILE_NAME_LO(1, 1, "文件名 uint16 低字节", false),
    N2_FILE_NAME_HI(2, 1, "文件名 uint16 高字节", false),
    N3_DOWNLOAD_TYPE(3, 1, "下载类型 0 现场离线 1 通话离线", false),

    // --- 应答（index 从 0 起）---
    N0_RESULT(0, 1, "应答结果", false),
    /**
     * Reply offsets restart at 0, so N0_RESULT shares index 0 with N0_EAR; choose entries by the
     * packet's direction, not by index alone.
     */
    N1_SIZE_0(1, 1, "文件大小字节0", false),
    ;
}
