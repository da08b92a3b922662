/*
 * Contract for one packet field rule: its position, length and end flag.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant

interface IRule {
    // 是否为结尾
    val isEnd: Boolean

    // 规则位置
    val index: Int

    // 规则长度
    val size: Int

    companion object {
        @JvmField
        val SIZE_AUTO = -1
    }

}
