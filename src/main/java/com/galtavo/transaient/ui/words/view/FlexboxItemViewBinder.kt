/*
 * Binds WordBean items into word chips whose behavior follows the edit mode of the adapter, which
 * must be a FlexboxAdapter. A full bind wires the listeners and shows the word; an "update"
 * payload refreshes only the text and the selection. Clicks report a selection only in edit mode,
 * and long clicks only outside it.
 */
package com.galtavo.transaient.ui.words.view

import android.view.View
import com.galtavo.entity.word.WordBean
import app.hotword.FlexboxItemBindingFactory
import com.galtavo.transaient.databinding.LayoutFlexboxItemBinding
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder

open class FlexboxItemViewBinder(
    val onSelectCallback: (WordBean, View, Int) -> Unit,
    val onLongClick: (WordBean, View, Int) -> Unit
) : BaseDataItemViewBinder<WordBean, LayoutFlexboxItemBinding>(
    { i, c -> FlexboxItemBindingFactory.instance(i, c) }
) {

    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<LayoutFlexboxItemBinding>,
        item: WordBean,
        payloads: MutableList<Any>
    ) {
        val adapter = getAdapter() as FlexboxAdapter
        // A partial refresh keeps the existing listeners and skips the full bind.
        if (payloads.contains("update")) {
            holder.bind.run {
                firstText.text = item.word
                firstText.isSelected = item.isSelect && adapter.editMode
            }
        } else {
            super.onBindViewHolder(holder, item, payloads)
        }
    }

    // Overridden with no work, so all setup happens at bind time.
    override fun onCreateViewState(holder: BaseDataBindViewHolder<LayoutFlexboxItemBinding>) {
    }

    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<LayoutFlexboxItemBinding>,
        item: WordBean
    ) {
        val adapter = getAdapter() as FlexboxAdapter
        holder.bind.root.onClick {
            if (!adapter.editMode) {
                return@onClick
            }
            onSelectCallback(item, it, getPosition(holder))
        }

        holder.bind.root.setOnLongClickListener {
            if (!adapter.editMode) {
                onLongClick(item, it, getPosition(holder))
            }
            // Returns true in both modes, so the long press is consumed even when no callback
            // runs.
            true
        }

        holder.bind.run {
            firstText.text = item.word
            // Selection shows only in edit mode, so a selected word looks plain outside it.
            firstText.isSelected = item.isSelect && adapter.editMode
        }
    }
}
