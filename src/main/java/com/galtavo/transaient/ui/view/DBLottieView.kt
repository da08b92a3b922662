package com.galtavo.transaient.ui.view

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

/**
 * LottieAnimationView whose XML attributes go through [WrapperView] (open_background draws its background).
 */
open class DBLottieView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LottieAnimationView(context, attrs, defStyleAttr) {
    init {
        WrapperView().init(context, attrs, this)
    }
}
