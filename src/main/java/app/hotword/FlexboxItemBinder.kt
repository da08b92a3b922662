/*
 * Binds word entries into flexbox list items. A full bind attaches a click listener with a 200 ms
 * throttle and a long-click listener to the item root, then sets the word text. A payload bind
 * carrying the "update" marker refreshes only the text and the selection state. Both paths cast
 * the adapter to FlexboxAdapter, so this binder must be registered with that adapter type.
 */
package app.hotword

import app.welnovel.LanguageSelectAction
import android.view.View
import app.touchcontrol.AdapterItemClickListener
import com.galtavo.entity.word.WordBean
import com.galtavo.transaient.databinding.LayoutFlexboxItemBinding
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.words.view.FlexboxAdapter
import ext.setThrottledClickListener
import function.management.LongClickListener

class FlexboxItemBinder(
    itemListener: LanguageSelectAction,
    clickHandler: HotwordDialogLauncher
) : BaseDataBindItemBinder<WordBean, LayoutFlexboxItemBinding>(FlexboxItemBindingFactory.instance) {

    @JvmField
    val itemListener: Function3<*, *, *, *> = itemListener

    @JvmField
    val clickHandler: (WordBean, View, Int) -> Unit = clickHandler

    override fun initHolder(holder: BaseDataBindViewHolder<LayoutFlexboxItemBinding>) {
    }

    override fun onBindViewHolder(holder: BaseDataBindViewHolder<LayoutFlexboxItemBinding>, data: WordBean) {
        val adapter = this.adapter as FlexboxAdapter
        val binding = holder.binding
        // The listener receives the adapter, this binder, the bound word and its holder, so a
        // click can be traced back to its item.
        binding.root.setThrottledClickListener(200L, AdapterItemClickListener(6, adapter, this, data, holder))
        val longClickListener = LongClickListener(1, adapter, this, data, holder)
        binding.root.setOnLongClickListener(longClickListener)
        val word = data.word
        val secondText = binding.secondText
        secondText.text = word
        // A word shows as selected only while editMode is true. Leaving edit mode clears the
        // highlight on the next bind, even though isSelect stays set.
        secondText.isSelected = data.isSelect && adapter.editMode
    }

    override fun onBindViewHolder(holder: BaseDataBindViewHolder<LayoutFlexboxItemBinding>, data: WordBean, payloads: List<Any>) {
        val adapter = this.adapter as FlexboxAdapter
        // Partial refresh: only the text and the selection state change
        if (payloads.contains("update")) {
            holder.binding.secondText.text = data.word
            holder.binding.secondText.isSelected = data.isSelect && adapter.editMode
        } else {
            // Any other payload list, including an empty one, falls back to the superclass bind
            // handling.
            super.onBindViewHolder(holder, data, payloads)
        }
    }
}
