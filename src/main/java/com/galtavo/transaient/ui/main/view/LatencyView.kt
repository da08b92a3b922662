package com.galtavo.transaient.ui.main.view

import android.content.Context
import android.util.AttributeSet
import com.galtavo.transaient.ui.view.DbImageView

/**
 * The low-latency icon of the home screen's device card: selected while low latency is on.
 */
class LatencyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    DbImageView(context, attrs, defStyleAttr) {

    fun setLatencyStatus(open: Boolean) {
        isSelected = open
        alpha = if (open) 1f else 0.5f
    }
}
