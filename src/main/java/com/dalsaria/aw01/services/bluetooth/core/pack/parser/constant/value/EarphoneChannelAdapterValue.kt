/*
 * Holds the on/off state of the phone's channel adaptation as code 0 or 1 with a translated label,
 * plus helpers that test a raw code against either state.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt

/**
 * 手机的声道适配
 */
enum class EarphoneChannelAdapterValue(val code: Int, private val nameResId: Int) {
    CLOSE(0, R.string.close_b15d91),
    OPEN(1, R.string.open_cc42dd);

    val desc: String
        get() = TranslateExt.getTranslate(nameResId)

    companion object {
        @JvmStatic
        fun findItem(code: Int): EarphoneChannelAdapterValue {
            for (value in EarphoneChannelAdapterValue.entries) {
                if (code == value.code) return value
            }
            return OPEN
        }


        /**
         * code 是关闭吗
         */
        @JvmStatic
        fun isClose(code: Int): Boolean {
            // Compares against CLOSE.code, so only 0 counts as closed.
            return CLOSE.code == code
        }


        /**
         * code 是打开吗
         */
        @JvmStatic
        fun isOpen(code: Int): Boolean {
            return OPEN.code == code
        }
    }
}
