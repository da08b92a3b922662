package com.galtavo.transaient.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView whose XML attributes go through [WrapperView] (open_background draws its background).
 */
open class DbRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {
    init {
        WrapperView().init(context, attrs, this)
    }
}
