/*
 * Binds each TSCYDetailsVm row by handing its note details and its search matches to the `context`
 * view of the inflated layout. The adapter's single active hit is passed only to the row whose
 * position it names.
 */
package com.galtavo.transaient.ui.note.simultaneousInterpretation.adapter

import com.galtavo.transaient.databinding.LayoutSimultaneousInterpretationBinding
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder
import com.galtavo.transaient.ui.note.simultaneousInterpretation.view.SimultaneousInterpretationAdapter
import com.galtavo.transaient.ui.note.simultaneousInterpretation.view.TSCYDetailsVm

class SimultaneousInterpretationItem : BaseDataItemViewBinder<TSCYDetailsVm,LayoutSimultaneousInterpretationBinding>({ i, c -> LayoutSimultaneousInterpretationBinding.inflate(i, c, false) }) {
    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<LayoutSimultaneousInterpretationBinding>,
        item: TSCYDetailsVm
    ) {
        holder.bind.context.setData(item.mTSCYDetails)
        // Both the null check and the position comparison must pass, so no row is marked while
        // mSearchFindContentData is unset.
        if ((adapter as SimultaneousInterpretationAdapter).mSearchFindContentData != null && (adapter as SimultaneousInterpretationAdapter).mSearchFindContentData?.position == getPosition(holder)){
            holder.bind.context.markSearch((adapter as SimultaneousInterpretationAdapter).mSearchFindContentData, item.item ?: listOf())
        }else{
            // Other rows still receive their match list, but with a null active hit; a null list
            // becomes empty on both paths.
            holder.bind.context.markSearch(null, item.item ?: listOf())
        }
    }

    // Nothing is set up at creation because every value is applied in onBindViewHolder.
    override fun onCreateViewState(holder: BaseDataBindViewHolder<LayoutSimultaneousInterpretationBinding>) {}
}
