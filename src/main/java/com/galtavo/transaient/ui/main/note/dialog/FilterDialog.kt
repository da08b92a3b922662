/*
 * Bottom-panel dialog for sorting and filtering the note list. onCreate loads a FilterBean from
 * the cached JSON, falling back to defaults, copies its emoji tag into selectedTag, and builds a
 * bottom-aligned root whose panel comes back from FilterMainLayout through a Ref. The two sort
 * toggles and onEmojiClick then edit filterState in place, and refreshTabStates reads it to mark
 * the active type. Any row view that is null is skipped. filterTimeType picks which of two sort
 * rows is active (1 or 2) and isAscending picks its direction: switching rows resets to
 * descending, and tapping the active row flips it.
 */
package com.galtavo.transaient.ui.main.note.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.insets.ViewExtensions.addVerticalLinearLayout
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.talrefen.base.R.style
import com.galtavo.entity.general.EmojiTag
import com.galtavo.string.R.string
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.R.drawable
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.view.SeekBarView
import com.zenderex.atmosphere.skin.R
import filter.FilterBean
import filter.EmojiTagViewBinder
import filter.FilterMainLayout
import kotlin.jvm.internal.Ref
import app.reflect.getStringRes

/**
 * 🎯 功能：笔记列表排序筛选弹窗
 * 💡 实现思路：
 * 1. 继承BaseDialog，完成弹窗初始化。
 * 2. 初始化筛选状态、面板、样式等。
 */
class FilterDialog(
    context: Context,
    val multiSelect: Boolean,
    @JvmField val callback: (FilterBean) -> Unit,
) : BaseDialog(context, style.ViewerDialogBase) {
    /**
     * 标签列表
     */
    @JvmField var filterList: RecyclerView? = null
    /**
     * Starts as a new FilterBean and is replaced in onCreate only when the cache holds JSON that
     * Gson parses without throwing.
     */
    @JvmField var filterState: FilterBean = FilterBean()
    /**
     * Mirrors filterState.emojiTag, and onEmojiClick keeps both in step; null means no tag is
     * chosen.
     */
    @JvmField var selectedTag: EmojiTag? = null
    /**
     * The row views stay null until assigned, and every companion method null-checks them, so
     * calls made before then only update filterState.
     */
    var firstSortText: TextView? = null
    var secondSortText: TextView? = null
    var firstSortIcon: ImageView? = null
    var secondSortIcon: ImageView? = null
    var seekBar: SeekBarView? = null
    var typeOneText: TextView? = null
    var typeTwoText: TextView? = null
    var typeOneIcon: ImageView? = null
    var typeTwoIcon: ImageView? = null
    /**
     * 🎯 功能：初始化筛选参数和弹窗结构
     * 💡 实现思路：读取本地缓存的筛选参数并构建弹窗布局
     * @param savedInstanceState 保存状态
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty cached string skips parsing and keeps the default FilterBean; malformed JSON is
        // swallowed by the catch with the same result.
        val filterFromCache = ServiceHub.getCacheInterface()
            .getNoteListFilter()
        if (filterFromCache.isNotEmpty()) {
            try {
                val e = GsonHelper.gson
                    .fromJson(filterFromCache, FilterBean::class.java)
                this.filterState = e
            } catch (ignored: Exception) {
            }
        }
        // Taken once here; later chip taps update both selectedTag and filterState.emojiTag.
        this.selectedTag = filterState!!.emojiTag
        val bgColor = getColor(R.color.colorbgcontainer, context)
        // The panel LinearLayout comes back through this Ref from FilterMainLayout; if element is
        // still null when applyPanelInset runs, the elvis throws.
        val contentOffset = Ref.ObjectRef<LinearLayout>()
        val rootLayout = LinearLayout(context)
        // -1, -1 is MATCH_PARENT on both sides; with vertical orientation and bottom gravity, the
        // panel sits at the screen's bottom edge.
        setLinearLayoutParams(rootLayout, -1, -1, null)
        rootLayout.setFitsSystemWindows(false)
        rootLayout.setOrientation(LinearLayout.VERTICAL)
        rootLayout.setGravity(Gravity.BOTTOM)
        addVerticalLinearLayout(
            rootLayout,
            FilterMainLayout(contentOffset, this)
        )
        this.setContentView(rootLayout)
        this.applyFullColorBackground()
        // Background colour and insets are applied to the panel only, after the content view is
        // set.
        this.applyPanelInset(
            bgColor,
            contentOffset.element
                ?: throw UninitializedPropertyAccessException("lateinit property panel has not been initialized")
        )
    }

    /**
     * A tap on a tag chip: the chip selected so far is redrawn unselected (row 0, the "all" chip, when
     * no listed tag matches), then the tapped chip becomes the selection. The "all" chip (FilterTagBinder)
     * selects no tag, any other chip its own tag.
     */
    fun onEmojiClick(binder: ItemViewBinder<*, *>, holder: BaseViewHolder) {
        val items = binder.adapter.items
        // Finds the row of the current tag by code; -1 when no EmojiTag row matches, which the
        // notify below turns into row 0.
        val oldIndex = items.indexOfFirst { it is EmojiTag && it.code == selectedTag?.code }
        // Cleared before the notify, so a rebind of the old row that reads selectedTag finds it
        // unselected.
        selectedTag = null
        binder.adapter.notifyItemChanged(if (oldIndex != -1) oldIndex else 0)
        // getOrNull gives null for an out-of-range position, and that then selects no tag.
        val data = items.getOrNull(binder.getPosition(holder))
        selectedTag = if (binder is EmojiTagViewBinder && data is EmojiTag) data else null
        // The tapped view is marked directly instead of through a notify, so it changes at once.
        holder.itemView.isSelected = true
        // Written into filterState so the choice travels with the rest of the filter.
        filterState.emojiTag = selectedTag
    }

    companion object {
        @JvmStatic
        fun refreshTabStates(dialog: FilterDialog?) {
            // filterTimeType 1 selects the type-one icon and text and deselects type two; 2 does
            // the reverse; any other value leaves all four views as they are. A null dialog throws
            // on the !!.
            if (dialog!!.filterState!!.filterTimeType == 1) {
                if (dialog.typeTwoIcon != null) {
                    dialog.typeTwoIcon!!.setSelected(false)
                }
                if (dialog.typeTwoText != null) {
                    dialog.typeTwoText!!.setSelected(false)
                }
                if (dialog.typeOneIcon != null) {
                    dialog.typeOneIcon!!.setSelected(true)
                }
                if (dialog.typeOneText != null) {
                    dialog.typeOneText!!.setSelected(true)
                }
            } else if (dialog.filterState!!.filterTimeType == 2) {
                if (dialog.typeOneIcon != null) {
                    dialog.typeOneIcon!!.setSelected(false)
                }
                if (dialog.typeOneText != null) {
                    dialog.typeOneText!!.setSelected(false)
                }
                if (dialog.typeTwoIcon != null) {
                    dialog.typeTwoIcon!!.setSelected(true)
                }
                if (dialog.typeTwoText != null) {
                    dialog.typeTwoText!!.setSelected(true)
                }
            }
        }

        @JvmStatic
        fun toggleCreateTimeSort(dialog: FilterDialog?, userClicked: Boolean) {
            // On the active row (type 1), a user click flips isAscending; with userClicked false
            // the row is only redrawn from the current direction. Example: type 1 with isAscending
            // false, a tap makes it true and row one shows the asc string.
            if (dialog!!.filterState!!.filterTimeType == 1) {
                if (userClicked) {
                    dialog.filterState!!.isAscending = !dialog.filterState!!.isAscending
                }
                if (dialog.filterState!!.isAscending) {
                    if (dialog.firstSortText != null) {
                        dialog.firstSortText!!
                            .setText(getStringRes(string.filter_update_time_asc))
                    }
                    if (dialog.firstSortIcon != null) {
                        dialog.firstSortIcon!!
                            .setImageDrawable(
                                getDrawable(
                                    drawable.icon_filter_des,
                                    dialog.context
                                )
                            )
                    }
                } else {
                    if (dialog.firstSortText != null) {
                        dialog.firstSortText!!
                            .setText(getStringRes(string.filter_update_time_des))
                    }
                    if (dialog.firstSortIcon != null) {
                        dialog.firstSortIcon!!
                            .setImageDrawable(
                                getDrawable(
                                    drawable.icon_filter_asc,
                                    dialog.context
                                )
                            )
                    }
                }
            } else {
                // Coming from another type, row two is blanked, the direction resets to descending
                // and row one shows the descending text. Example: type 2 ascending, a tap here
                // gives type 1 with isAscending false.
                dialog.filterState!!.filterTimeType = 1
                if (dialog.secondSortText != null) {
                    dialog.secondSortText!!.setText("")
                }
                if (dialog.secondSortIcon != null) {
                    dialog.secondSortIcon!!.setImageDrawable(null)
                }
                dialog.filterState!!.isAscending = false
                if (dialog.firstSortText != null) {
                    dialog.firstSortText!!
                        .setText(getStringRes(string.filter_update_time_des))
                }
                if (dialog.firstSortIcon != null) {
                    dialog.firstSortIcon!!
                        .setImageDrawable(
                            getDrawable(drawable.icon_filter_asc, dialog.context)
                        )
                }
            }
        }

        @JvmStatic
        fun toggleUpdateTimeSort(dialog: FilterDialog?, userClicked: Boolean) {
            // Mirror of toggleCreateTimeSort for type 2 and row two. A tap on the active row flips
            // the direction; a tap from any other type switches to 2 and blanks row one.
            if (dialog!!.filterState!!.filterTimeType == 2) {
                if (userClicked) {
                    dialog.filterState!!.isAscending = !dialog.filterState!!.isAscending
                }
                if (dialog.filterState!!.isAscending) {
                    if (dialog.secondSortText != null) {
                        dialog.secondSortText!!
                            .setText(getStringRes(string.filter_update_time_asc))
                    }
                    if (dialog.secondSortIcon != null) {
                        dialog.secondSortIcon!!
                            .setImageDrawable(
                                getDrawable(
                                    drawable.icon_filter_des,
                                    dialog.context
                                )
                            )
                    }
                } else {
                    if (dialog.secondSortText != null) {
                        dialog.secondSortText!!
                            .setText(getStringRes(string.filter_update_time_des))
                    }
                    if (dialog.secondSortIcon != null) {
                        dialog.secondSortIcon!!
                            .setImageDrawable(
                                getDrawable(
                                    drawable.icon_filter_asc,
                                    dialog.context
                                )
                            )
                    }
                }
            } else {
                dialog.filterState!!.filterTimeType = 2
                if (dialog.firstSortText != null) {
                    dialog.firstSortText!!.setText("")
                }
                if (dialog.firstSortIcon != null) {
                    dialog.firstSortIcon!!.setImageDrawable(null)
                }
                // Every switch between rows starts descending, whatever direction the previous row
                // had.
                dialog.filterState!!.isAscending = false
                if (dialog.secondSortText != null) {
                    dialog.secondSortText!!
                        .setText(getStringRes(string.filter_update_time_des))
                }
                if (dialog.secondSortIcon != null) {
                    dialog.secondSortIcon!!
                        .setImageDrawable(
                            getDrawable(drawable.icon_filter_asc, dialog.context)
                        )
                }
            }
        }
    }
}
