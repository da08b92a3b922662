package com.galtavo.transaient.ui.flash_record.details.adapter

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import com.galtavo.entity.note.ToDoSummarizeBean
import com.galtavo.transaient.databinding.LayoutFlashNextItemViewBinding
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getPt
import com.galtavo.transaient.ext.setTextPtSize
import com.galtavo.transaient.ext.textView
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder
import com.galtavo.transaient.ui.flash_record.details.ElneZoEvent
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoNextBean
import com.galtavo.transaient.ui.noteV2.overview.view.ToDoSummarizeItemView
import com.galtavo.transaient.utils.MarkdownUtils
import com.zenderex.atmosphere.skin.R

class FlashNextItemViewBinder(val addCallback: (ToDoSummarizeBean) -> Unit) :
    BaseDataItemViewBinder<ElneZoNextBean, LayoutFlashNextItemViewBinding>({ inflater, parent ->
        LayoutFlashNextItemViewBinding.inflate(inflater, parent, false)
    }) {
    override fun onCreateViewState(holder: BaseDataBindViewHolder<LayoutFlashNextItemViewBinding>) {
    }

    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<LayoutFlashNextItemViewBinding>,
        item: ElneZoNextBean
    ) {
        // Children are built on every bind, so a recycled holder would pile up duplicate views
        // without this clear.
        holder.bind.layoutFlashNextItemViewLl.removeAllViews()
        // This assumes the binder is only registered on a ElneZoDetailsAdapter; any other
        // adapter throws ClassCastException here.
        val mAdapter = adapter as ElneZoDetailsAdapter
        // If there is no request or info, the method returns after the clear, leaving the
        // container empty.
        val mElneZoInfo = mAdapter.mRequest?.mElneZoInfo?:return
        val (todoItemList,summary) =
            MarkdownUtils.todoSummarize(mElneZoInfo.flashNoteInfoItemDetails?.todoText ?: "")
        if(todoItemList.isNotEmpty()){
            todoItemList.forEachIndexed { index, todoItem ->
                val view = ToDoSummarizeItemView(holder.bind.root.context)
                view.setEditCallback {
                    val itemsToMarkdown = MarkdownUtils.itemsToMarkdown(todoItemList, summary)
                    mAdapter.mRequest?.input(ElneZoEvent.RequestSaveToDoEvent(itemsToMarkdown))  }
                view.setAddCallback {
                    addCallback.invoke(it)
                }
                view.setData(todoItem)
                holder.bind.layoutFlashNextItemViewLl.addView(view)
                // 添加分割线
                if (todoItemList.isNotEmpty() && index < todoItemList.size - 1) {
                    // Dividers go only between items, so three items get two dividers, after index
                    // 0 and index 1. Each divider spans the full width at 1 pt high.
                    val divider = View(holder.bind.root.context).apply {
                        background = ColorDrawable(getColor(R.color.color_line))
                        setPadding(0.getPt(), 16.getPt(), 0.getPt(), 16.getPt())
                        id = com.talrefen.base.R.id.view_anim
                    }
                    holder.bind.layoutFlashNextItemViewLl.addView(
                        divider,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            1.getPt()
                        )
                    )
                }
            }
        } else {
            // No todo items: show the summary text instead
            holder.bind.layoutFlashNextItemViewLl.textView {
                // This text view shows the summary from the same parse that produced the empty
                // item list.
                text = summary
                // Text size and padding use the pt extensions, like the item dividers.
                setTextPtSize(16)
                setPadding(8.getPt(), 16.getPt(), 8.getPt(), 16.getPt())
                setTextColor(getColor(com.zenderex.atmosphere.skin.R.color.colortextprimary))
            }
        }

    }
}
