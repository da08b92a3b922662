/*
 * Applies ViewBackgroundHelper's attribute-based background to a view only when its
 * open_background attribute is true; views with no attributes, or with the flag unset, keep their
 * own background.
 */
package com.galtavo.transaient.ui.view

import background.ViewBackgroundHelper
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.talrefen.base.R

/**
 * 控制器
 */
class WrapperView : IWrapperView {
    override fun init(context: Context, attrs: AttributeSet?, view: View) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.WrapperView)
            val open = typedArray.getBoolean(R.styleable.WrapperView_open_background, false)
            // Recycled before the helper runs, since the helper reads the raw attributes itself.
            typedArray.recycle()
            if (open) {
                ViewBackgroundHelper.setViewBackground(context, attrs, view)
            }
        }

    }
}
