/*
 * Builds a pill-shaped bar of two items, cancel then delete, from the shared bottomItems list and
 * routes clicks to two callbacks. The delete item is found by its "note" tag while building and is
 * kept, so reset and setSelectDelete restyle only it. setSelectDelete enables it and shows the
 * selected count in error colours. reset greys it out and disables it, and it also runs whenever
 * the bar is set to GONE.
 */
package com.galtavo.transaient.ui.chat.edit.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getDrawable
import app.insets.setThrottledClickListener
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.main.view.BottomNavigationItem
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.string.R.string
import com.galtavo.transaient.R.drawable
import com.galtavo.transaient.ui.main.view.BottomNavigationBar
import com.galtavo.transaient.ui.main.view.HomeBottomNavigationItemView
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder

class AiHistoryBottomView(context: Context, attrs: AttributeSet?): BottomNavigationBar(context, attrs) {
    companion object{
        /**
         * Kept apart so reset and setSelectDelete can reload its icon. Its "note" tag marks the
         * delete item in init.
         */
        private val deleteItemConfig = BottomNavigationItem(
            1,
            drawable.icon_delete_bin_line,
            drawable.icon_delete_bin_line,
            CompatUtils.getStringRes(string.delete),
            0,
            com.zenderex.atmosphere.skin.R.color.colorOnError,
            "note",null)
        /**
         * Companion values are created once per process, so every bar shares these titles, which
         * hold the strings resolved at that moment.
         */
        val bottomItems = arrayListOf(
            BottomNavigationItem(
                0,
                com.talrefen.base.R.drawable.icon_close_circle,
                com.talrefen.base.R.drawable.icon_close_circle,
                CompatUtils.getStringRes(string.cancel),
                com.zenderex.atmosphere.skin.R.color.colortextprimary,
                com.zenderex.atmosphere.skin.R.color.colortextprimary,
                "main",null),
            deleteItemConfig
        )
    }
    var mCancelCallback: (() -> Unit)? = null
    var mDeleteCallback: (() -> Unit)? = null
    /**
     * Set in init to the view built from the "note" config. It stays null if no config carries
     * that tag.
     */
    var deleteHomeBottomNavigationItemView: HomeBottomNavigationItemView? = null

    init {
        bottomItems.forEachIndexed { index, config ->
            val item = HomeBottomNavigationItemView(
                context,
                config.title, config.titleColor, config.titleSelectColor, config.icon, config.iconSelect,
                null
            )
            if (config.tag == "note"){
                deleteHomeBottomNavigationItemView = item
            }
            // Clicks within 200 ms are dropped. The clicked view is compared with the delete view,
            // and any other item counts as cancel.
            item.setThrottledClickListener(200L) {
                if (it == deleteHomeBottomNavigationItemView) mDeleteCallback?.invoke() else mCancelCallback?.invoke()
            }
            item.background = DrawableBuilder(). apply {
                setSolidColors(
                    R.color.pressed_solid_color.getColor(item.context),
                    R.color.transparent.getColor(item.context)
                )
                // A 999pt radius is far above half of the 56pt item height, which asks for fully
                // rounded ends.
                cornerRadius = AdaptScreenUtils.pt2Px(999f).toFloat()
            }.build()
            val layoutParams = LinearLayout.LayoutParams(AdaptScreenUtils.pt2Px(90f), AdaptScreenUtils.pt2Px(56f)).apply {
                gravity = Gravity.CENTER_VERTICAL
                // Every item after the first is pulled 8pt left, so with two items only the delete
                // item overlaps cancel.
                if (index != 0 && index <= bottomItems.size - 1) {
                    leftMargin = -AdaptScreenUtils.pt2Px(8f)
                }
            }
            addView(item, layoutParams)
        }
        background = DrawableBuilder().apply {
            solidColor = R.color.colorfillprimary.getColor(null)
            cornerRadius = AdaptScreenUtils.pt2Px(999f).toFloat()
        }.build()

    }
    /**
     * Returns the delete item to its idle look: quaternary text and icon tint, the plain delete
     * label, a transparent background, and disabled. The icon is mutated before tinting so the
     * tint does not spread to other users of the same drawable.
     */
    fun reset(){
        deleteHomeBottomNavigationItemView?.textView?.setTextColor(com.zenderex.atmosphere.skin.R.color.colortextquaternary.getColor(context))
        val drawable = deleteItemConfig.icon.getDrawable(context)?.mutate()
        drawable?.setTint(com.zenderex.atmosphere.skin.R.color.colortextquaternary.getColor(context))
        deleteHomeBottomNavigationItemView?.mImage?.setImageDrawable(drawable)
        deleteHomeBottomNavigationItemView?.textView?.setText(CompatUtils.getStringRes(string.delete))
        deleteHomeBottomNavigationItemView?.apply {
            background = DrawableBuilder().apply {
                solidColor = com.zenderex.atmosphere.skin.R.color.transparent.getColor(context)
                cornerRadius = AdaptScreenUtils.pt2Px(999f).toFloat()
            }.build()
        }
        deleteHomeBottomNavigationItemView?.isEnabled = false
    }
    /**
     * Puts the count into the label (for example, 3 formatted into delete_num) and paints the item
     * with colorerror plus colorOnError text and icon. A size of 0 still enables the item and
     * applies these colours; only isSelected becomes false.
     */
    fun setSelectDelete(size:Int){
        deleteHomeBottomNavigationItemView?.textView?.text = String.format(CompatUtils.getStringRes(string.delete_num),size)
        deleteHomeBottomNavigationItemView?.isEnabled = true
        deleteHomeBottomNavigationItemView?.background = DrawableBuilder().apply {
            solidColor = com.zenderex.atmosphere.skin.R.color.colorerror.getColor(context)
            cornerRadius = AdaptScreenUtils.pt2Px(999f).toFloat()
        }.build()
        deleteHomeBottomNavigationItemView?.isSelected = size > 0
        //设置选中文字/图标颜色
        deleteHomeBottomNavigationItemView?.textView?.setTextColor(com.zenderex.atmosphere.skin.R.color.colorOnError.getColor(null))
        val drawable = deleteItemConfig.icon.getDrawable(context)
        val mutate = drawable?.mutate()
        mutate?.setTint(com.zenderex.atmosphere.skin.R.color.colorOnError.getColor(context))
        deleteHomeBottomNavigationItemView?.mImage?.setImageDrawable(mutate)
    }
    /**
     * Only GONE resets the delete item; INVISIBLE keeps its current look.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.GONE){
            reset()
        }
    }
}
