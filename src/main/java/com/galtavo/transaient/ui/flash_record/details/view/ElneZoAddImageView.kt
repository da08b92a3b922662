/*
 * Builds a rounded tile with a dark fill and a dashed outline through DrawableBuilder. Every size
 * is given in pt and converted to pixels by AdaptScreenUtils.pt2Px, so the tile scales with the
 * screen.
 */
package com.galtavo.transaient.ui.flash_record.details.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import app.insets.addVerticalLinearLayout
import app.drawable.DrawableBuilder

class ElneZoAddImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    init {
        background = DrawableBuilder().apply {
            solidColor = Color.parseColor("#383838")
            dashWidth = AdaptScreenUtils.pt2Px(8f)
            dashGap = AdaptScreenUtils.pt2Px(8f)
            cornerRadius = AdaptScreenUtils.pt2Px(24f).toFloat()
            strokeWidth = AdaptScreenUtils.pt2Px(2f).toFloat()
        }.build()
        // Adds an empty vertical container whose children would be centered inside the tile.
        addVerticalLinearLayout {
            gravity = Gravity.CENTER
        }
    }
}
