/*
 * Creates list item holders from a supplied ViewBinding inflater lambda and hands each new holder
 * to subclasses for one-time setup.
 */
package com.galtavo.transaient.ui.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.dalsaria.dbadapter.adapter.ItemViewBinder

abstract class BaseDataItemViewBinder<T : Any, VB : ViewBinding>(val inflaterx: (LayoutInflater, ViewGroup) -> VB) :
    ItemViewBinder<T, BaseDataBindViewHolder<VB>>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDataBindViewHolder<VB> {
        return BaseDataBindViewHolder<VB>(getView(inflater, parent)).apply {
            // Runs once per created holder, so per-holder setup such as listeners belongs here
            // rather than in binding.
            onCreateViewState(this)
        }
    }

    abstract fun onCreateViewState(holder: BaseDataBindViewHolder<VB>)

    open fun getView(inflater: LayoutInflater, parent: ViewGroup): VB {
        return inflaterx(inflater, parent)
    }
}
