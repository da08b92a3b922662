/*
 * RecyclerView adapter for the note list that adds a selection mode over MultiStateAdapter's
 * items. Setting selectMode clears every NoteInfoVm's isSelect, empties the header on entry,
 * rebinds everything and then reports the new mode to selectionCallback. selectedModels collects
 * the models of the NoteInfoVm items still marked.
 */
package com.galtavo.transaient.ui.main.note.view

import androidx.recyclerview.widget.RecyclerView
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm

/**
 * 笔记列表适配器
 */
class NoteAdapter : MultiStateAdapter() {
    var clickCallback: Function1<Any?, Unit?>? = null

    // 选择模式切换回调
    var selectionCallback: Function1<Boolean?, Unit?>? = null

    // 列表当前模式
    var mode: Int = 1

    // 是否处于多选模式
    var selectMode = false
    /**
     * 启用或禁用选择模式（多选模式）
     * @param enabled true 启用选择模式，false 禁用
     */
        set(enabled) {
        // Stored first, so the rebind and the callback below both see the new mode.
        field = enabled
        // 初始化所有笔记的选中状态
        for (`object` in getItems()) {
            if (`object` is NoteInfoVm) {
                `object`.isSelect = false
            }
        }
        // 进入选择模式时，清空头部
        if (enabled) {
            // The header is emptied only on entry; leaving selection mode does not refill it.
            getHeader().getItems().clear()
        }
        notifyDataSetChanged()
        // 通知回调选择模式状态变化
        selectionCallback?.let { it(enabled) }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    val selectedModels: MutableList<Any?>
        /**
         * 获取所有选中的笔记模型（过滤出被选中的 NoteInfoVm）
         * @return 选中的笔记列表
         */
        get() {
            // A fresh list on each call, in item order; it is empty when nothing is selected or no
            // item is a NoteInfoVm.
            val selected: MutableList<Any?> = ArrayList()
            for (item in getItems()) {
                if (item is NoteInfoVm) {
                    val vm = item
                    if (vm.isSelect) {
                        selected.add(vm.getModel())
                    }
                }
            }
            return selected
        }
}
