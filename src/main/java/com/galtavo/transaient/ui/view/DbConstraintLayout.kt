package com.galtavo.transaient.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * ConstraintLayout whose XML attributes go through [WrapperView] (open_background draws its background).
 */
open class DbConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        WrapperView().init(context, attrs, this)
    }
}
