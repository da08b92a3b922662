/*
 * Empty state for personal words, inflated from layout_callback_words_empty; it adds no view setup
 * of its own and returns true from onReloadEvent.
 */
package com.galtavo.transaient.ui.page.callback

import android.content.Context
import android.view.View
import com.talrefen.base.R
import com.zenderex.gamma.callback.Callback

class PersonalWordsEmptyCallback : Callback() {
    override fun onCreateView() = R.layout.layout_callback_words_empty
    override fun onViewCreate(context: Context?, view: View) {
        super.onViewCreate(context, view)
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return true
    }
}
