/*
 * Shows a plain String row by writing it into the first child of the inflated root. That child
 * must be a TextView, or the cast throws ClassCastException.
 */
package com.galtavo.transaient.ui.language.adapter

import android.widget.TextView
import com.galtavo.transaient.databinding.ItemNavigationLanguageViewBinding
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder

class NavigationLanguageViewItemBinder :
    BaseDataItemViewBinder<String, ItemNavigationLanguageViewBinding>({ layoutInflater, viewGroup -> ItemNavigationLanguageViewBinding.inflate(layoutInflater, viewGroup, false) }){
    // Left empty, so this binder attaches no tap handler of its own.
    override fun onCreateViewState(holder: BaseDataBindViewHolder<ItemNavigationLanguageViewBinding>) {

    }

    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<ItemNavigationLanguageViewBinding>,
        t: String
    ) {
        (holder.bind.root.getChildAt(0) as TextView).text=t
    }

}
