/*
 * Reacts to a history row's selection box by copying the new state into the matching HistoryItem
 * and then calling the binder's onSelectionChanged. This keeps the list's items in step with what
 * the user ticks.
 */
package app.chat.history

import aihistory.ErrorEvent
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.edit.view.AiHistoryAdapter
import com.galtavo.entity.chat.HistoryItem

/**
 * 选择框选中状态变化时的回调。
 * 仅在编辑模式下（exposedState 的值不是 ErrorEvent）生效，否则忽略本次变化。
 * 编辑模式下根据 holder 的位置找到 items 中对应的 HistoryItem，
 * 同步其 isSelect 状态，并调用 onSelectionChanged。
 */
internal class SelectionChangeListener(
    private val binder: AiHistoryBinder,
    private val holder: BaseViewHolder,
) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {
        val adapter = binder.adapter as AiHistoryAdapter

        val editStateEvent = adapter.request?.exposedState?.value ?: ErrorEvent.INSTANCE
        val isEditMode = editStateEvent != ErrorEvent.INSTANCE
        if (!isEditMode) return

        // The row is found when the callback fires. A stale or out-of-range position, or a
        // non-history entry, ends silently without calling onSelectionChanged.
        val item = adapter.items.getOrNull(binder.getPosition(holder)) as? HistoryItem ?: return
        item.isSelect = selected
        binder.onSelectionChanged()
    }
}
