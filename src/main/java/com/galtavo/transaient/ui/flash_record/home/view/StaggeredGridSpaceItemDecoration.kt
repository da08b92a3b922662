package com.galtavo.transaient.ui.flash_record.home.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.AdaptScreenUtils

class StaggeredGridSpaceItemDecoration
    (private val spacing: Int) : RecyclerView.ItemDecoration() {
    private val spanCount = 2

    public override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Can be NO_POSITION (-1) for a view being removed. Column insets come from the span
        // index where available, so that view keeps the insets of its column.
        val position = parent.getChildAdapterPosition(view)
        val count = if (parent.adapter != null) parent.adapter!!.getItemCount() else 0
        // The first item of the second column starts lower to stagger the grid
        if (position == 1) {
            outRect.top = AdaptScreenUtils.pt2Px(100f)
        } else if (position >= this.spanCount) {
            outRect.top = this.spacing
        }
        // Span index 0 is the left column. Outer edges get 16pt and inner edges 8pt,
        // leaving a 16pt gap between columns.
        val lp = view.layoutParams
        val spanIndex = if (lp is StaggeredGridLayoutManager.LayoutParams) lp.spanIndex else position % this.spanCount
        if (spanIndex == 0) {
            outRect.right = AdaptScreenUtils.pt2Px(8f)
            outRect.left = AdaptScreenUtils.pt2Px(16f)
        } else {
            outRect.left = AdaptScreenUtils.pt2Px(8f)
            outRect.right = AdaptScreenUtils.pt2Px(16f)
        }
        if (position == count - 1) {
            // Extra space below the last item only.
            outRect.bottom = AdaptScreenUtils.pt2Px(92f)
        }
    }
}
