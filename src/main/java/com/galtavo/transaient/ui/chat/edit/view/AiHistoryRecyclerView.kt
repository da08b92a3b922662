/*
 * Shows the history list with three row kinds (String headers, group titles and history items) and
 * reports selection counts to the activity's bottom bar. setData replaces all rows, then finds the
 * bar by id in a posted task. Until that task runs, mBottomView is null and selection changes
 * reach no bar.
 */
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
import com.galtavo.transaient.R

class AiHistoryRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    val mAdapter = AiHistoryAdapter()
    var onClickListener: (HistoryItem) -> Unit = {}
    var mHeight = 0
    var mBottomView: AiHistoryBottomView? = null

    init {
        layoutManager = LinearLayoutManager(context)
        setAdapter(mAdapter)
        mAdapter.register(String::class.java, HistoryTitleBinder(this))
        mAdapter.register(GroupTitleItem::class.java, GroupTitleBinder())
        // The first lambda recounts selections, and the second passes the clicked item to
        // onClickListener.
        mAdapter.register(HistoryItem::class.java, AiHistoryBinder(
            {
                onSelectChange()
            },
            {
                onClickListener(it)
            },
        ))
    }

    companion object {
        const val defaultFlag = 0
    }

    fun setData(list: List<HistoryListItem>) {
        mAdapter.setItems(list)
        mAdapter.notifyDataSetChanged()
        post {
            val activity = context.getActivity()
            mBottomView = activity?.findViewById<AiHistoryBottomView>(R.id.bottom_navigation)
        }
    }

    private fun onSelectChange() {
        // Counts selected rows across the whole list, skipping title rows, so the bar shows the
        // full total.
        val allData = mAdapter.items.filterIsInstance<HistoryItem>()
        val selectData = allData.filter {
            it.isSelect
        }
        //更新选中数量
        mBottomView?.setSelectDelete(selectData.size)
    }
}
