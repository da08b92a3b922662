/*
 * Puts a 16 pt gap above every item except adapter position 0, spacing items evenly with no gap at
 * the list's top.
 */
package com.galtavo.transaient.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AdaptScreenUtils

open class DividerHeightItemDecoration : RecyclerView.ItemDecoration() {
    private val itemSpacing: Int = 16

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            outRect.top = AdaptScreenUtils.pt2Px(0f)
        } else {
            outRect.top = AdaptScreenUtils.pt2Px(itemSpacing.toFloat())
        }
    }
}
