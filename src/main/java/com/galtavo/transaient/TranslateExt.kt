/*
 * Resolves a string resource through the application context and returns an empty string if the
 * lookup throws.
 */
package com.galtavo.transaient

import com.blankj.utilcode.util.Utils

object TranslateExt {

    fun getTranslate(res: Int): String {
        try {
            return getString(res)
        } catch (e: Exception) {
        }
        return ""
    }

    private fun getString(res: Int): String {
        return Utils.getApp().getString(res)
    }
}
