package com.zenderex.atmosphere.base.view.shadow

/**
 * A layout that draws a focus shadow behind its children.
 */
interface IShadowLayout {
    fun postInvalidateShadowView()

    fun setShadowColor(i: Int)
}
