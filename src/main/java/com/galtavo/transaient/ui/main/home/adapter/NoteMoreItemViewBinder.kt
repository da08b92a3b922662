/*
 * Binds the home screen's "more" row. Each bind copies the item's msg into the root view's text. A
 * click handler, set once per holder, posts a HomeSwitchPageEvent for "note" through the
 * application-scoped EventBusCore.
 */
package com.galtavo.transaient.ui.main.home.adapter

import com.galtavo.entity.event.HomeSwitchPageEvent
import com.galtavo.transaient.databinding.ItemHomeNoteMoreVBinding
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder
import com.galtavo.transaient.ui.main.home.bean.NoteMoreBean
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore

class NoteMoreItemViewBinder : BaseDataItemViewBinder<NoteMoreBean, ItemHomeNoteMoreVBinding>(
    { inflater, parent ->
        ItemHomeNoteMoreVBinding.inflate(inflater, parent, false)
    }
) {
    override fun onCreateViewState(holder: BaseDataBindViewHolder<ItemHomeNoteMoreVBinding>) {
        // The handler reads no item data, so it stays correct when the holder is reused for
        // another item.
        holder.bind.root.onClick {
            // Ask the home screen to switch to the note page
            val event = HomeSwitchPageEvent("note")
            // Subscribers must listen under the fully qualified name of HomeSwitchPageEvent, since
            // that name is the event key.
            ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                .postEvent(0L, HomeSwitchPageEvent::class.java.name, event)
        }
    }

    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<ItemHomeNoteMoreVBinding>,
        item: NoteMoreBean
    ) {
        // The text is set on every bind because holders are recycled across items.
        holder.bind.root.text = item.msg
    }
}
