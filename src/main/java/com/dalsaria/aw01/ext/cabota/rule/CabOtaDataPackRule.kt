package com.dalsaria.aw01.ext.cabota.rule

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * Enum constants are single shared instances, so the setters below change DATA for every caller
 * that holds it, not for one parse.
 */
enum class CabOtaDataPackRule constructor(
    private var index: Int,
    private var size: Int,
    private var desc: String,
    private var isEnd: Boolean = false
) : IRule {

    /**
     * The only rule. It starts at index 0, and its size of -1 is returned as-is by getSize() until
     * setSize() replaces it.
     */
    DATA(0, -1, TranslateExt.getTranslate(R.string.data_0d8307));


    override fun getIndex(): Int {
        return index
    }

    override fun getSize(): Int {
        return size
    }

    override fun isEnd(): Boolean {
        return isEnd
    }

    fun getDesc(): String {
        return desc
    }

    fun setEnd(end: Boolean) {
        isEnd = end
    }

    fun setDesc(desc: String) {
        this.desc = desc
    }

    fun setIndex(index: Int) {
        this.index = index
    }

    fun setSize(size: Int) {
        this.size = size
    }

    override fun toString(): String {
        return "Rule{" +
                "index=" + index +
                ", count=" + size +
                ", des='" + desc + '\''.toString() +
                '}'.toString()
    }

}
