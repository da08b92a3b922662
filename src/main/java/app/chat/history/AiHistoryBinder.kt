/*
 * Binds chat-history rows for a list that mixes HistoryItem rows with GroupTitleItem headers. The
 * full bind reads the adapter's exposed edit state and the neighbouring list entries, then resets
 * the divider and background. The payload bind only toggles the select box. Click and selection
 * listeners are attached once per holder and look up the row's current position when they fire;
 * selection changes pass through SelectionChangeListener back to onSelectionChanged.
 */
package app.chat.history

import android.view.LayoutInflater
import android.view.ViewGroup
import com.galtavo.transaient.ext.getColor
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.insets.ViewExtensions.showView
import app.insets.showView
import aihistory.ErrorEvent
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.chat.GroupTitleItem
import com.galtavo.entity.chat.HistoryItem
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.edit.view.AiHistoryAdapter
import com.galtavo.transaient.ui.chat.edit.view.AiHistoryItemView
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder

/**
 * AiHistoryBinder 负责将 HistoryItem 数据绘制到 AiHistoryItemView 上。
 *
 * 核心职责包括：
 * 1. 根据当前是否处于编辑模式控制 selectIv 的显隐。
 * 2. 根据条目在分组中的位置决定是否隐藏分割线，并设置卡片背景的圆角：
 *    分组内唯一的条目四角圆角，分组首条与末条分别只在一侧圆角，
 *    中间条目无圆角；分组末条隐藏分割线。
 * 3. 监听 selectIv 的选中变化，更新 HistoryItem 的选中状态并调用
 *    onSelectionChanged。
 */
internal class AiHistoryBinder(
    val onSelectionChanged: () -> Unit,
    val onItemSelected: (HistoryItem) -> Unit,
) : ItemViewBinder<HistoryItem, BaseViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(AiHistoryItemView(parent.context, null)).also {
            // The position is looked up when the click happens, not when the holder is created,
            // because one holder is reused for many rows. The entry at that position is cast to
            // HistoryItem before it reaches onItemSelected, and 200 is the throttle value given to
            // the listener.
            it.itemView.setThrottledClickListener(200) { _ -> onItemSelected(adapter.items[getPosition(it)] as HistoryItem) }
            (it.itemView as AiHistoryItemView).selectIv.setOnSelectedChangeListener(
                SelectionChangeListener(
                    binder = this@AiHistoryBinder,
                    holder = it,
                )
            )
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: HistoryItem) {
        // This cast means the binder only works when it is registered on an AiHistoryAdapter.
        val adapter = this.adapter as AiHistoryAdapter

        // A missing request, a missing state or a null value all fall back to ErrorEvent.INSTANCE,
        // which means not editing. Any other state value turns edit mode on.
        val editStateEvent = adapter.request?.exposedState?.value ?: ErrorEvent.INSTANCE
        val isEditMode = editStateEvent != ErrorEvent.INSTANCE

        (holder.itemView as AiHistoryItemView).selectIv.setViewVisible(isEditMode)

        (holder.itemView as AiHistoryItemView).selectIv.isSelected = item.isSelect

        ((holder.itemView as AiHistoryItemView).setTitle(item.bean.title))
        ((holder.itemView as AiHistoryItemView).setIcon(item.bean.icon))
        (holder.itemView as AiHistoryItemView).mLine.showView()

        // The divider was just made visible, and every branch below replaces the background. This
        // is needed because a recycled holder may still carry a hidden divider or corner shape
        // from its previous row.
        val position = getPosition(holder)
        // Shape comes from the neighbours. At position 0 getOrNull returns null, so that row
        // counts as first in group only when a title precedes it. Example with items [Title A, H1,
        // H2, H3, Title B, H4]: H1 gets radii 0,0,r,r and keeps its divider. H2 gets no radii and
        // keeps its divider. H3 gets r,r,0,0 and loses its divider. H4 is first in group and last
        // in the adapter, so it gets all four radii and no divider.
        val isFirstInGroup = adapter.items.getOrNull(position - 1) is GroupTitleItem
        val isLastInGroup = adapter.items.getOrNull(position + 1) is GroupTitleItem
        val isLastInAdapter = adapter.items.getOrNull(position + 1) == null
        when {
            isFirstInGroup -> {
                // A row that both opens and closes its group, either a one-row group or a group
                // that ends the list, is drawn as a single card.
                if (isLastInGroup || isLastInAdapter) {
                    (holder.itemView as AiHistoryItemView).mLine.hideView()
                    holder.itemView.background = DrawableBuilder().apply {
                        // Both gradient colours are the same container colour, giving a solid
                        // fill.
                        setGradientColors(
                            R.color.colorbgcontainer.getColor(holder.itemView.context),
                            R.color.colorbgcontainer.getColor(holder.itemView.context),
                        )
                        // Each radius is 16pt converted to pixels by AdaptScreenUtils. pt2Px
                        // returns an Int, hence toFloat.
                        setCornerRadii(
                            AdaptScreenUtils.pt2Px(16f).toFloat(),
                            AdaptScreenUtils.pt2Px(16f).toFloat(),
                            AdaptScreenUtils.pt2Px(16f).toFloat(),
                            AdaptScreenUtils.pt2Px(16f).toFloat(),
                        )
                    }.build()
                } else {
                    holder.itemView.background = DrawableBuilder().apply {
                        setGradientColors(
                            R.color.colorbgcontainer.getColor(holder.itemView.context),
                            R.color.colorbgcontainer.getColor(holder.itemView.context),
                        )
                        // Only the last two radius arguments are non-zero, the reverse of the
                        // r,r,0,0 used for a closing row.
                        setCornerRadii(
                            0f,
                            0f,
                            AdaptScreenUtils.pt2Px(16f).toFloat(),
                            AdaptScreenUtils.pt2Px(16f).toFloat(),
                        )
                    }.build()
                }
            }

            else -> {
                when {
                    // This case is checked before isLastInGroup, but both branches hide the
                    // divider and set the same radii. The order only matters if one of them
                    // changes.
                    isLastInAdapter -> {
                        (holder.itemView as AiHistoryItemView).mLine.hideView()
                        holder.itemView.background = DrawableBuilder().apply {
                            setGradientColors(
                                R.color.colorbgcontainer.getColor(holder.itemView.context),
                                R.color.colorbgcontainer.getColor(holder.itemView.context),
                            )
                            setCornerRadii(
                                AdaptScreenUtils.pt2Px(16f).toFloat(),
                                AdaptScreenUtils.pt2Px(16f).toFloat(),
                                0f,
                                0f,
                            )
                        }.build()
                    }

                    isLastInGroup -> {
                        (holder.itemView as AiHistoryItemView).mLine.hideView()
                        holder.itemView.background = DrawableBuilder().apply {
                            setGradientColors(
                                R.color.colorbgcontainer.getColor(holder.itemView.context),
                                R.color.colorbgcontainer.getColor(holder.itemView.context),
                            )
                            setCornerRadii(
                                AdaptScreenUtils.pt2Px(16f).toFloat(),
                                AdaptScreenUtils.pt2Px(16f).toFloat(),
                                0f,
                                0f,
                            )
                        }.build()
                    }

                    else -> {
                        // Middle rows get the solid fill with no radius values and keep the
                        // divider shown earlier.
                        holder.itemView.background = DrawableBuilder().apply {
                            setGradientColors(
                                R.color.colorbgcontainer.getColor(holder.itemView.context),
                                R.color.colorbgcontainer.getColor(holder.itemView.context),
                            )
                        }.build()
                    }
                }
            }
        }
    }

    // 局部刷新：按 payload 切换选择框的选中状态与显隐
    override fun onBindViewHolder(holder: BaseViewHolder, item: HistoryItem, payloads: MutableList<Any>) {
        // Conditions are tested in order, so a payload list holding both "selectAll" and
        // "unSelectAll" ends with the box selected. Any other payload, including an empty list,
        // goes to the base class.
        when {
            payloads.contains("selectAll") -> {
                (holder.itemView as AiHistoryItemView).selectIv.isSelected = true
                (holder.itemView as AiHistoryItemView).selectIv.setViewVisible(true)
            }
            payloads.contains("unSelectAll") -> {
                (holder.itemView as AiHistoryItemView).selectIv.isSelected = false
                (holder.itemView as AiHistoryItemView).selectIv.setViewVisible(true)
            }
            // Leaving edit mode hides the box but leaves its selected flag as it was.
            payloads.contains("normal") -> {
                (holder.itemView as AiHistoryItemView).selectIv.setViewVisible(false)
            }
            else -> {
                super.onBindViewHolder(holder, item, payloads)
            }
        }
    }

}
