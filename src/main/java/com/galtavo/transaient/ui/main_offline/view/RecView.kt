/*
 * Builds a fixed pair of children during construction: an image view styled by
 * DbImageStyle.imageViewStyle, then a text view styled by RecLabelStyle.recLabelStyle. The layout
 * then uses vertically centred gravity.
 */
package com.galtavo.transaient.ui.main_offline.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import animation.listeners.DbImageStyle
import animation.listeners.RecLabelStyle
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import com.galtavo.transaient.ui.view.DbLinerLayout

class RecView : DbLinerLayout {
    init {
        addDbImageView(
            this,
            DbImageStyle.imageViewStyle
        )
        addTextView(this,-1, RecLabelStyle.recLabelStyle)
        gravity = Gravity.CENTER_VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

}
