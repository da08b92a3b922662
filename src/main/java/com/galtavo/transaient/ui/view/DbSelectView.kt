package com.galtavo.transaient.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.talrefen.base.R

/**
 * Check mark of list items: an image that shows the selected state through its drawable's states.
 */
open class DbSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    DbImageView(context, attrs, defStyleAttr) {

    /** A blank circle while unselected, a filled check circle once selected. */
    fun applyBlankCircleStyle() {
        val states = StateListDrawable()
        states.addState(intArrayOf(android.R.attr.state_selected), ContextCompat.getDrawable(context, R.drawable.icon_checkbox_circle_fill))
        states.addState(intArrayOf(), ContextCompat.getDrawable(context, R.drawable.checkbox_blank_circle_line))
        setImageDrawable(states)
    }

    /** The check circle of [applyBlankCircleStyle], drawn in the primary colour once selected. */
    fun applyPrimaryTint() {
        applyBlankCircleStyle()
        imageTintList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
            intArrayOf(
                ContextCompat.getColor(context, com.zenderex.atmosphere.skin.R.color.colorprimary),
                ContextCompat.getColor(context, com.zenderex.atmosphere.skin.R.color.colortextsecondary)
            )
        )
    }

    /** The round check of the manage list's rows: [applyPrimaryTint]. */
    fun setRotundityPrimary() = applyPrimaryTint()

    /** [listener] gets the new selected state each time a tap toggles it. */
    fun setOnSelectedChangeListener(listener: (Boolean) -> Unit) {
        setOnClickListener {
            isSelected = !isSelected
            listener(isSelected)
        }
    }
}
