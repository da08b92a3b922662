/*
 * Four one-byte fields whose indexes run 0 to 3, so each index equals the total size of the fields
 * before it, for 4 bytes in all; none sets isEnd, which keeps its default false.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * 通话录音模式自定义按键数据转换规则：N0～N3 各占 1 字节，依次为左/右双击、左/右长按。
 */
enum class EarphoneCallModeRecordingCustomKeyPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    N0(0, 1, "left double click"),
    N1(1, 1, "right double click"),
    N2(2, 1, "left long press"),
    N3(3, 1, "right long press");
}
