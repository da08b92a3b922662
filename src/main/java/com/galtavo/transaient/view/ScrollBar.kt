/*
 * Inflates the scroll bar layout into this frame and exposes its generated binding so that callers
 * can reach the child views.
 */
package com.galtavo.transaient.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutScrollBarBinding
import com.galtavo.transaient.ui.view.DbFrameLayout

class ScrollBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : DbFrameLayout(context, attrs) {
    /**
     * Inflating with this as the root attaches the layout and returns this, which bind then
     * searches for the bound views.
     */
    val binding = LayoutScrollBarBinding.bind(View.inflate(context, R.layout.layout_scroll_bar, this))

}
