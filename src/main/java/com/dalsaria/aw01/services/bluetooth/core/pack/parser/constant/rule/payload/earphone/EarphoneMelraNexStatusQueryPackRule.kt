/*
 * Marks the offline recording status query as having no payload; the single entry spans zero
 * bytes.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * 查询离线录音状态（无负载，与 [EarphoneRecordFileStorageQueryPackRule] 相同：仅占位枚举）。
 */
enum class EarphoneMelraNexStatusQueryPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    /**
     * Size 0 at index 0 gives the entry no bytes to cover.
     */
    PLACEHOLDER(0, 0, "无负载", false),
}
