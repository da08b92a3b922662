/*
 * Builds state-list and gradient drawables in code. The stateDrawable overloads give the focused
 * and selected states one look and every other state another look. They use colorGradientDrawable
 * for solid rounded fills. create configures a DrawableBuilder through a lambda, then applies its
 * colours and corner radii to a new GradientDrawable.
 */
package com.zenderex.atmosphere.skin

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable

/**
 * class : com.zenderex.atmosphere.skin.DrawableRes
 * description :创建Drawable
 */
object DrawableRes {
    /**
     * 添加焦点颜色，和非焦点颜色
     */
    fun stateDrawable(focusColor: Int, normalColor: Int, round: Float = 0.0f): Drawable {
        // States are matched in the order they are added, so the empty state set must come last;
        // placed earlier, it would hide the focused and selected entries.
        val stateListDrawable = StateListDrawable()
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_focused),
            colorGradientDrawable(focusColor, focusColor, round)
        )
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_selected),
            colorGradientDrawable(focusColor, focusColor, round)
        )
        stateListDrawable.addState(
            intArrayOf(),
            colorGradientDrawable(normalColor, normalColor, round)
        )
        return stateListDrawable
    }

    /**
     * 添加焦点颜色，和非焦点颜色
     */
    fun stateDrawable(focusDrawable: Drawable, normalDrawable: Drawable, selectDrawable: Drawable? = null): Drawable {
        val stateListDrawable = StateListDrawable()
        stateListDrawable.addState(intArrayOf(android.R.attr.state_focused), focusDrawable)
        // Without selectDrawable, the same focusDrawable instance is used for both the focused and
        // the selected state.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), selectDrawable?:focusDrawable)
        stateListDrawable.addState(intArrayOf(), normalDrawable)
        return stateListDrawable
    }

    /**
     * 创建自由颜色的创建
     */
    private fun colorGradientDrawable(
        colorStart: Int,
        endColor: Int,
        round: Float
    ): GradientDrawable {
        // Giving the same colour for both stops, as stateDrawable does, yields a solid fill.
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            listOf(colorStart, endColor).toIntArray()
        )
        gradientDrawable.cornerRadius = round
        return gradientDrawable
    }

    /**
     * 设置drawable的properties属性
     */
    private fun GradientDrawable.setDrawableConner(k: DrawableBuilder.() -> Unit): GradientDrawable {
        val drawableBuilder = DrawableBuilder()
        drawableBuilder.k()
        drawableBuilder.setToDrawable(this)
        return this
    }

    /**
     * 创建drawable
     * 本质上就是直接创建DrawableBuilder
     */
    fun create(build: DrawableBuilder.() -> Unit): GradientDrawable {
        val drawableBuilder = DrawableBuilder()
        drawableBuilder.build()
        // A nonzero color wins as a solid fill; otherwise the fill runs from startColor to
        // endColor. Because of this, a color value of 0 (fully transparent black) cannot be chosen
        // this way.
        val gradientDrawable =
            GradientDrawable(GradientDrawable.Orientation.TL_BR,
                if (drawableBuilder.color != 0) intArrayOf(drawableBuilder.color, drawableBuilder.color) else
                intArrayOf(drawableBuilder.startColor, drawableBuilder.endColor))
        // The build lambda runs a second time here on a fresh builder, so any side effects inside
        // it happen twice.
        DrawableBuilder().apply(build).setToDrawable(gradientDrawable)
        return gradientDrawable
    }

    /**
     * Drawable构造器
     */
    class DrawableBuilder(
        var startColor: Int = 0x000000,
        var color: Int = 0x000000,
        var endColor: Int = 0x000000,
        var leftTopRadius: Float = 0.0f,
        var leftBottomRadius: Float = 0.0f,
        var rightTopRadius: Float = 0.0f,
        var rightBottomRadius: Float = 0.0f,
        var radius: Float = 0.0f,
        var padding: Int = 1
    ) {
        /**
         * A nonzero radius overrides all four corners: radius 8 with rightTopRadius 2 gives 8 at
         * every corner. The pairs go top-left, top-right, bottom-right, bottom-left. If all four
         * are zero, cornerRadii is not set and the corners stay square.
         */
        internal fun setToDrawable(gradientDrawable: GradientDrawable) {
            if (radius != 0f) {
                leftTopRadius = radius
                leftBottomRadius = radius
                rightTopRadius = radius
                rightBottomRadius = radius
            }
            if (leftTopRadius != 0f || rightTopRadius != 0f || leftBottomRadius != 0f || rightBottomRadius != 0f)
                gradientDrawable.cornerRadii = floatArrayOf(
                    leftTopRadius, leftTopRadius,
                    rightTopRadius, rightTopRadius,
                    rightBottomRadius, rightBottomRadius,
                    leftBottomRadius, leftBottomRadius
                )
        }
    }
}
