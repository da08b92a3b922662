package com.dalsaria.aw01.ext.cabota.rule

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * Enum constants are single shared instances, so the setters below change DATA for every caller
 * that holds it, not for one parse.
 */
enum class CabOtaDataPackRule constructor(
    override var index: Int,
    override var size: Int,
    private var desc: String,
    override var isEnd: Boolean = false
) : IRule {

    /**
     * The only rule. It starts at index 0, and its size of -1 is returned as-is by size until it is
     * set again.
     */
    DATA(0, -1, TranslateExt.getTranslate(R.string.data_0d8307));


    fun getDesc(): String {
        return desc
    }

    fun setDesc(desc: String) {
        this.desc = desc
    }

    override fun toString(): String {
        return "Rule{" +
                "index=" + index +
                ", count=" + size +
                ", des='" + desc + '\''.toString() +
                '}'.toString()
    }

}
