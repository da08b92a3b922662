/*
 * Pill-shaped bottom bar whose tab list is fixed at construction. It holds three
 * BottomNavigationItem entries, tagged main, note and my, each with icons, a title, colours and a
 * PAG asset path. setMainData creates one HomeBottomNavigationItemView per entry, overlaps each
 * item after the first by 8pt and attaches a throttled TabClickListener carrying the list
 * position. It then records the requested index and posts selectTask 500 ms later, cancelling any
 * run still pending. setTabSelected marks only the child at the given position as selected.
 */
package com.galtavo.transaient.ui.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import app.insets.setThrottledClickListener
import app.reflect.str
import app.ui.main.BottomTabSelectTask
import app.ui.main.OnBottomTabSelectedListener
import app.ui.main.TabClickListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.string.R.string
import com.galtavo.transaient.R.drawable
import com.galtavo.transaient.R.id.anim_id
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.zenderex.atmosphere.skin.R

open class BottomNavigationBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : DbLinerLayout(context, attrs) {
    @JvmField
    var mSelectNavigationBar: OnBottomTabSelectedListener? = null
    @JvmField
    val data: List<BottomNavigationItem>
    /**
     * -1 means no tab has been requested yet. Because of this, the first setMainData call with
     * index 0 or higher always schedules a selection.
     */
    @JvmField
    var selectedIndex = -1
    /**
     * A single task instance is reused. This lets removeCallbacks cancel the pending run before a
     * new index is posted.
     */
    val selectTask = BottomTabSelectTask(this)

    companion object {
        private const val DEFAULT_INDEX: Int = 0

    }

    init {
        // 设置内边距为 4pt（转换为像素）
        setPadding(AdaptScreenUtils.pt2Px(4f), 0, AdaptScreenUtils.pt2Px(4f), 0)
        val apply = DrawableBuilder().apply {
            // A 999pt radius is far larger than the 56pt item height, so the background is drawn
            // with fully rounded ends.
            cornerRadius = AdaptScreenUtils.pt2Px(999f).toFloat() // 保持圆角半径为 999pt 的像素值
            solidColor = getColor(R.color.colorfillprimary, context)
        }
        background = apply.build()

        val list = ArrayList<BottomNavigationItem>()
        list.add(
            BottomNavigationItem(
                index = 0,
                icon = drawable.icon_home_filled,
                iconSelect = drawable.icon_home_filled_select,
                title = string.home_db1c89.str,
                titleColor = R.color.colortextprimary,
                titleSelectColor = R.color.colorOnPrimary,
                tag = "main",
                selectPagPath = "assets://pag/home_filled.pag"
            )
        )
        list.add(
            BottomNavigationItem(
                index = 1,
                icon = drawable.icon_notes_ai,
                iconSelect = drawable.icon_notes_ai_select,
                title = string.notes_7051dc.str,
                titleColor = R.color.colortextprimary,
                titleSelectColor = R.color.colorOnPrimary,
                tag = "note",
                selectPagPath = "assets://pag/notes_ai_filled.pag"

            )
        )

        list.add(
            BottomNavigationItem(
                index = 3,
                icon = drawable.icon_user,
                iconSelect = drawable.icon_user_filled,
                title = string.mine_07b181.str,
                titleColor = R.color.colortextprimary,
                titleSelectColor = R.color.colorOnPrimary,
                tag = "my",
                selectPagPath = "assets://pag/user_filled.pag"
            )
        )
        data = list


    }

    fun setMainData(selectedIndex:Int=DEFAULT_INDEX){
        data.forEachIndexed { index,navigationItem ->
            // 创建底部导航项
            val itemView = HomeBottomNavigationItemView(
                context,
                navigationItem.title,
                navigationItem.titleColor,
                navigationItem.titleSelectColor,
                navigationItem.icon,
                navigationItem.iconSelect,
                navigationItem.selectPagPath
            ).apply {
                // Only the item at list position 1 gets anim_id, so that view alone can be looked
                // up by this id.
                if (index == 1) id = anim_id // 第二个tab设置动画id
            }

            // 设置布局参数
            val layoutParams =  LinearLayout.LayoutParams(AdaptScreenUtils.pt2Px(90f), AdaptScreenUtils.pt2Px(56f)).apply {
                gravity = Gravity.CENTER_VERTICAL
                // 第一个不设置负边距
                if (index != 0) {
                    // 设置负边距实现遮盖效果
                    if (index <= data.size - 1) {
                        leftMargin = -AdaptScreenUtils.pt2Px(8f)
                    }
                }

            }

            // 添加点击事件处理
            itemView.setThrottledClickListener(200L, onClickListener = TabClickListener(this@BottomNavigationBar,index))
            addView(itemView, layoutParams)
        }

        // For example, the default call moves from -1 to 0 and schedules the task, while a second
        // call with 0 does nothing. On a change, any earlier pending task is cancelled, so only
        // the latest index is applied, 500 ms later.
        if (this@BottomNavigationBar.selectedIndex != selectedIndex) { // 只在需要改变选中状态时才触发
            this@BottomNavigationBar.selectedIndex = selectedIndex
            this@BottomNavigationBar.removeCallbacks(selectTask)
            selectTask.pendingIndex = selectedIndex
            postDelayed(selectTask,500)
        }
    }



    /**
     * 设置选中 tab 的状态
     */
    fun setTabSelected(selectedIndex: Int) {
        (0 until childCount).forEach { index ->
            getChildAt(index).isSelected = (index == selectedIndex)
        }
    }



}
