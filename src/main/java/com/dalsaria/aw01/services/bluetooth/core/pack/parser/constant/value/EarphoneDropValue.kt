/*
 * Represents the drop-protection switch as code 0 or 1 with a translated label; findItem returns
 * an entry, and isClose and isOpen check a raw code.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt

/**
 * 防掉落
 */
enum class EarphoneDropValue(val code: Int, private val nameResId: Int) {
    CLOSE(0, R.string.close_b15d91),
    OPEN(1, R.string.open_cc42dd);

    val desc: String
        get() = TranslateExt.getTranslate(nameResId)

    companion object {
        @JvmStatic
        fun findItem(code: Int): EarphoneDropValue {
            for (value in EarphoneDropValue.entries) {
                if (code == value.code) return value
            }
            return OPEN
        }


        /**
         * code 是关闭吗
         */
        @JvmStatic
        fun isClose(code: Int): Boolean {
            return CLOSE.code == code
        }


        /**
         * code 是打开吗
         */
        @JvmStatic
        fun isOpen(code: Int): Boolean {
            // True only for exactly 1, so codes that findItem treats as OPEN can still return
            // false here.
            return OPEN.code == code
        }
    }
}
