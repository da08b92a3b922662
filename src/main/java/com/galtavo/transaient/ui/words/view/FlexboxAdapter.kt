/*
 * Extends MultiStateAdapter with a public editMode flag set by FlexboxRecyclerView; the attach and
 * detach overrides only forward to the superclass.
 */
package com.galtavo.transaient.ui.words.view

import androidx.recyclerview.widget.RecyclerView
import com.dalsaria.dbadapter.adapter.MultiStateAdapter

class FlexboxAdapter : MultiStateAdapter() {
    var editMode = false
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
