package com.galtavo.transaient.ui.view

import android.content.Context
import android.util.AttributeSet
import org.libpag.PAGView

/** The app's PAG animation view: a PAGView that takes the app's wrapper attributes. */
open class DbPAGView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PAGView(context, attrs) {

    init {
        WrapperView().init(context, attrs, this)
    }
}
