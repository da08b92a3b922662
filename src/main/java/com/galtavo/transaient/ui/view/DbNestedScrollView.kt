package com.galtavo.transaient.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * NestedScrollView whose XML attributes go through [WrapperView] (open_background draws its background).
 */
open class DbNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    NestedScrollView(context, attrs, defStyleAttr) {
    init {
        WrapperView().init(context, attrs, this)
    }
}
