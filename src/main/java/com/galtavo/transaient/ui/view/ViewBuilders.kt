package com.galtavo.transaient.ui.view

import android.view.ViewGroup

/**
 * Builders that add Db views to a parent in code.
 */
object ViewBuilders {
    /** Adds a [DbTextView] showing [text] at the end of [parent] and returns it. */
    @JvmStatic
    fun addDbTextView(parent: ViewGroup, text: CharSequence?): DbTextView {
        val textView = DbTextView(parent.context)
        textView.text = text
        parent.addView(textView)
        return textView
    }
}
