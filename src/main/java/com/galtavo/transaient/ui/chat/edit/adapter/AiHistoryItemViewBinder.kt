/*
 * Binds one chat-history row in a list that mixes group title items with history items. In normal
 * mode a tap opens the row through onClickListener; in edit or select-all mode it toggles the
 * row's selection. The mode comes from the adapter's mEditModelFlow. A full bind draws the row and
 * picks its background radii and divider from its neighbours, so each group shows as one rounded
 * block, while a string payload only updates the select icon.
 */
package com.galtavo.transaient.ui.chat.edit.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.chat.GroupTitleItem
import com.galtavo.entity.chat.HistoryItem
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getPt
import com.galtavo.transaient.ext.gone
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ext.visible
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.edit.HistoryEditModel
import com.galtavo.transaient.ui.chat.edit.view.AiHistoryAdapter
import com.galtavo.transaient.ui.chat.edit.view.AiHistoryItemView
import com.zenderex.atmosphere.skin.R
import c1.d_2

class AiHistoryItemViewBinder(
    val changeSelectListener: () -> Unit,
    val onClickListener: (HistoryItem) -> Unit
) : ItemViewBinder<HistoryItem, BaseViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = AiHistoryItemView(parent.context)
        val vh = BaseViewHolder(view)
        // The position is looked up through getPosition at click time rather than captured here,
        // because holders are reused and rows can move.
        vh.itemView.onClick {
            // 编辑模式下 需要选择 正常模式下 需要进入详情
            if ((adapter as AiHistoryAdapter).mAiHistoryRequest?.mEditModelFlow?.value
                    ?: HistoryEditModel.NormalModel != HistoryEditModel.NormalModel){
                // The condition reads as (mode ?: NormalModel) != NormalModel because elvis binds
                // tighter than !=, so a missing request or flow counts as normal mode and both
                // EditModel and SelectAllModel count as editing.
                val curItem = adapter.items.getOrNull(getPosition(vh)) as HistoryItem
                // The icon is updated along with the flag so the row matches its item without a
                // rebind.
                curItem.isSelect = !(curItem.isSelect)
                (vh.itemView as AiHistoryItemView).selectIv.isSelected = curItem.isSelect
            }else{
                // 正常模式下
                (adapter.items.getOrNull(getPosition(vh)) as? HistoryItem)?.let {
                    // In normal mode a position without a HistoryItem is skipped by the safe cast.
                    onClickListener.invoke(it)
                }
            }
        }
        // Changes reported by the icon update the item and notify changeSelectListener only while
        // editing; in normal mode they are ignored.
        view.selectIv.setOnSelectedChangeListener {
            if ((adapter as AiHistoryAdapter).mAiHistoryRequest?.mEditModelFlow?.value
                    ?: HistoryEditModel.NormalModel != HistoryEditModel.NormalModel){
                val curItem = adapter.items.getOrNull(getPosition(vh)) as HistoryItem
                curItem.isSelect = it
                changeSelectListener.invoke()
            }
        }
        return vh
    }

    /**
     * The first payload found in the order selectAll, unSelectAll, normal wins and touches only
     * the select icon, and the first two also show it. Any other payload list, including an empty
     * one, is passed to super.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, item: HistoryItem, payloads: MutableList<Any>) {
        when{
            payloads.contains("selectAll")->{
                (holder.itemView as AiHistoryItemView).selectIv.isSelected = true
                (holder.itemView as AiHistoryItemView).selectIv.visible(true)
            }
            payloads.contains("unSelectAll")->{
                (holder.itemView as AiHistoryItemView).selectIv.isSelected = false
                (holder.itemView as AiHistoryItemView).selectIv.visible(true)
            }
            payloads.contains("normal")->{
                (holder.itemView as AiHistoryItemView).selectIv.visible(false)
            }
            else->{
                super.onBindViewHolder(holder, item, payloads)
            }
        }
    }
    /**
     * A reused holder may have had its divider hidden by an earlier bind, so this resets it to
     * visible before the background is chosen.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, item: HistoryItem) {
        val isEditModel = (adapter as AiHistoryAdapter).mAiHistoryRequest?.mEditModelFlow?.value
            ?: HistoryEditModel.NormalModel != HistoryEditModel.NormalModel
        (holder.itemView as AiHistoryItemView).apply {
            selectIv.visible(isEditModel)
            selectIv.isSelected = item.isSelect
            setTitle(item.bean.title)
            setIcon(item.bean.icon)
            mLine.visible()
        }

        // The background depends on the items at index - 1 and index + 1. For [Title, A, B, Title,
        // C], A gets radii (0,0,16,16) and keeps its divider. B gets (16,16,0,0) with no divider.
        // C, after a title and at the end, gets 16 on all four.
        val index = getPosition(holder)
        val lastItem = adapter.items.getOrNull(index - 1)
        // A row at index 0 has no previous item, so it takes the else branch like a row inside a
        // group.
        if (lastItem is GroupTitleItem) {
            val nextItem = adapter.items.getOrNull(index + 1)
            if (nextItem is GroupTitleItem) {
                //这一项是最后一项 连带他自己都是一组
                (holder.itemView as AiHistoryItemView).mLine.gone()
                holder.itemView.background = d_2()
                    .setPressedSolidColor(getColor(R.color.colorbgcontainer, holder.itemView.context), getColor(R.color.colorbgcontainer, holder.itemView.context))
                    .setCornersRadius(
                        getPt(16f),
                        getPt(16f),
                        getPt(16f),
                        getPt(16f),
                    )
                    .build()
            } else if (nextItem == null) {
                // 这个组只有他自己，大圆角
                (holder.itemView as AiHistoryItemView).mLine.gone()
                holder.itemView.background = d_2()
                    .setPressedSolidColor(getColor(R.color.colorbgcontainer, holder.itemView.context), getColor(R.color.colorbgcontainer, holder.itemView.context))
                    .setCornersRadius(
                        getPt(16f),
                        getPt(16f),
                        getPt(16f),
                        getPt(16f),
                    )
                    .build()
            } else {
                // 需要做首个header的圆角
                holder.itemView.background = d_2()
                    .setPressedSolidColor(getColor(R.color.colorbgcontainer, holder.itemView.context), getColor(R.color.colorbgcontainer, holder.itemView.context))
                    .setCornersRadius(
                        0f,
                        0f,
                        getPt(16f),
                        getPt(16f),
                    )
                    .build()
            }
        } else {
            // A row that is not first in its group ends the group when nothing or a title follows.
            // In both cases it drops its divider and gets the same radii.
            val nextIndex = index + 1
            val nextItem = adapter.items.getOrNull(nextIndex)
            if (nextItem == null) {
                //这里是最后一项,需要做尾部大圆角
                (holder.itemView as AiHistoryItemView).mLine.gone()
                holder.itemView.background = d_2()
                    .setPressedSolidColor(getColor(R.color.colorbgcontainer, holder.itemView.context), getColor(R.color.colorbgcontainer, holder.itemView.context))
                    .setCornersRadius(getPt(16f),getPt(16f),0f,0f)
                    .build()
            } else if (nextItem is GroupTitleItem) {
                // 无线连 当前的是最后一个 下一个是新的group的title
                (holder.itemView as AiHistoryItemView).mLine.gone()
                holder.itemView.background = d_2()
                    .setPressedSolidColor(getColor(R.color.colorbgcontainer, holder.itemView.context), getColor(R.color.colorbgcontainer, holder.itemView.context))
                    .setCornersRadius(getPt(16f),getPt(16f),0f,0f)
                    .build()
            } else {
                // An inner row sets no corner radii and keeps the divider turned on above.
                holder.itemView.background = d_2()
                    .setPressedSolidColor(getColor(R.color.colorbgcontainer, holder.itemView.context), getColor(R.color.colorbgcontainer, holder.itemView.context))
                    .build()
            }
        }


    }
}
