/*
 * Gives the storage query request a rule type with one zero-size placeholder entry, as its request
 * has no fixed fields.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * 获取录音文件存储情况请求 payload 无固定请求位段（仅占位枚举）。
 */
enum class EarphoneRecordFileStorageQueryPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {
    /**
     * Shares this empty layout with the offline recording status query.
     */
    PLACEHOLDER(0, 0, "无负载", false),
    ;
}
