package com.galtavo.transaient.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * LinearLayout whose XML attributes go through [WrapperView] (open_background draws its background).
 */
open class DbLinerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    init {
        WrapperView().init(context, attrs, this)
    }
}
