package com.galtavo.transaient.ui.words.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.galtavo.transaient.ui.view.DbFrameLayout

/**
 * The bottom bar of the personal words page: its first child (the tips entry) shows outside edit
 * mode, its second (delete and cancel) in edit mode.
 */
class WordsEditBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : DbFrameLayout(context, attrs) {

    fun enterEditMode() = showChild(1)

    fun exitEditMode() = showChild(0)

    private fun showChild(shown: Int) {
        for (index in 0 until childCount) {
            getChildAt(index).visibility = if (index == shown) View.VISIBLE else View.GONE
        }
    }
}
