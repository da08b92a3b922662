package com.galtavo.transaient.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * AppCompatEditText whose XML attributes go through [WrapperView] (open_background draws its background).
 */
open class DbEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatEditText(context, attrs, defStyleAttr) {
    init {
        WrapperView().init(context, attrs, this)
    }
}
