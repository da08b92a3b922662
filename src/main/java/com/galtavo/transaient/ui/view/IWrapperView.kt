/*
 * Contract for applying attribute-driven setup to a given view.
 */
package com.galtavo.transaient.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

interface IWrapperView {
    fun init(context: Context, attrs: AttributeSet? = null, view: View)
}
