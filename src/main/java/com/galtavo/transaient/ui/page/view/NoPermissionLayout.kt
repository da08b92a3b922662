/*
 * Shows the no-permission message as one text view, 20pt, centred in its frame.
 */
package com.galtavo.transaient.ui.page.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.reflect.CompatUtils.setTextSizePt
import com.galtavo.string.R
import com.galtavo.transaient.ui.view.DbFrameLayout

class NoPermissionLayout(context: Context, attrs: AttributeSet? = null) :
    DbFrameLayout(context, attrs) {
    init {
        TextView(context).run {
            text = context.getString(R.string.no_permission)
            setTextSizePt(this, 20f)
            // Wrap-content size plus `Gravity.CENTER` keeps the text centred in the frame whatever
            // its length.
            addView(this, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            })
        }

    }
}
