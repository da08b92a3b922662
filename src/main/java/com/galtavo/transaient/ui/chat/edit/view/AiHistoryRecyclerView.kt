package com.galtavo.transaient.ui.chat.edit.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.aihistory.HistoryTitleBinder
import app.chat.history.AiHistoryBinder
import app.chat.history.GroupTitleBinder
import app.insets.getActivity
import com.galtavo.entity.chat.GroupTitleItem
import com.galtavo.entity.chat.HistoryItem
import com.galtavo.entity.chat.HistoryListItem
import com.galtavo.transaient.R.id

/**
 * Vertical list of header strings, group titles and history items, each with its own binder.
 */
class AiHistoryRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    private val adapter = AiHistoryAdapter()
    var onClickListener: (String) -> Unit = {}
    var mHeight = 0
    private var bottomView: AiHistoryBottomView? = null

    init {
        layoutManager = LinearLayoutManager(context)
        setAdapter(adapter)
        adapter.register(String::class.java, HistoryTitleBinder(this))
        adapter.register(GroupTitleItem::class.java, GroupTitleBinder())
        // The first callback fires on selection changes, and the second passes a clicked item's
        // String.
        adapter.register(HistoryItem::class.java, AiHistoryBinder(
            {
                onSelectChange()
            },
            {
                onClickListener(it)
            },
        ))
    }

    companion object {
        private const val defaultFlag = 0
    }

    /**
     * Replaces all items and rebinds everything. bottomView stays null until the posted lookup
     * runs, and until then selection counts are not shown.
     */
    fun setData(list: List<HistoryListItem>) {
        adapter.setItems(list)
        adapter.notifyDataSetChanged()
        post {
            val activity = context.getActivity()
            bottomView = activity?.findViewById<AiHistoryBottomView>(id.bottom_navigation)
        }
    }

    private fun onSelectChange() {
        // Title rows are excluded, so the count covers history items only.
        val allData = adapter.items.filterIsInstance<HistoryItem>()
        val selectData = allData.filter {
            it.bean.isSelected
        }
        //更新选中数量
        bottomView?.setSelectDelete(selectData.size)
    }
}
