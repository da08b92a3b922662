package com.galtavo.transaient.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView whose XML attributes go through [WrapperView]; its marquee is driven by [WrapperMarquee].
 */
open class DbTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr), IWrapperMarquee by WrapperMarquee() {
    init {
        WrapperView().init(context, attrs, this)
    }
}
