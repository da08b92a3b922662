package com.galtavo.transaient.ui.view

import android.content.Context
import android.util.AttributeSet

/**
 * Check mark of list items: an image that shows the selected state through its drawable's states.
 */
open class DbSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    DbImageView(context, attrs, defStyleAttr)
