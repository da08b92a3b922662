/*
 * Holds earphone EQ settings as nullable lists of preset and gain integers on top of
 * SelectionItemInfo; toString prints only the gain list.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.entity

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo

/**
 * 音频设置EQ
 */
open class EarphoneEQEntityInfo : SelectionItemInfo() {

    var presetList: List<Int>? = null


    var gainList: List<Int>? = null

    override fun toString(): String {
        return "EarphoneEQEntityInfo{" +
                "gainList=" + gainList +
                '}'
    }
}
