/*
 * Provides null-tolerant text checks used by the byte helpers. isEmpty also treats the literal
 * text "null" as empty, while isBlank ignores surrounding whitespace.
 */
package com.dalsaria.aw01.base.util

import kotlin.jvm.JvmStatic

object TextUtil {

    @JvmStatic
    fun isBlank(charSequence: CharSequence?): Boolean {
        return charSequence == null || charSequence.toString().trim().isEmpty()
    }

    @JvmStatic
    fun isEmpty(charSequence: CharSequence?): Boolean {
        return charSequence == null || charSequence.isEmpty() || "null" == charSequence
    }

    @JvmStatic
    fun isEquals(a: Any?, b: Any?): Boolean {
        return if (a == null) b == null else a == b
    }
}
