/*
 * Builds ColorStateList objects in code for the focused, selected and enabled states.
 */
package com.zenderex.atmosphere.skin

import android.content.res.ColorStateList

/**
 * class : com.zenderex.atmosphere.skin.ColorsRes
 * description :创建资源Res
 */
object ColorsRes {
    object Selector {
        fun create(
            focus: Int,
            unFocus: Int,
            select: Int = focus
        ): ColorStateList {
            // The first matching state set wins, so a view that is both focused and selected gets
            // focus, and the empty set is the fallback. For example, create(red, gray) also gives
            // red when selected.
            return ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_focused),
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf()
                ), intArrayOf(focus, select, unFocus)
            )
        }
        fun createEnable(enabled: Int, unFocus: Int): ColorStateList {
            return ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf()
                ), intArrayOf(enabled, unFocus)
            )
        }
    }
}
