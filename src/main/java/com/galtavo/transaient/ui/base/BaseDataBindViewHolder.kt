package com.galtavo.transaient.ui.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Holder whose item view is the root of the given binding.
 */
class BaseDataBindViewHolder<VB : ViewBinding>(bind: ViewBinding) :
    RecyclerView.ViewHolder(bind.root) {

    @JvmField
    val binding: ViewBinding = bind

    /** The same binding, typed as the binder's view binding. */
    @Suppress("UNCHECKED_CAST")
    val bind: VB
        get() = binding as VB


}
