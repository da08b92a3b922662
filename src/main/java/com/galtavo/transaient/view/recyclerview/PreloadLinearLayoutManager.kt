/*
 * A vertical LinearLayoutManager that lays out about 800 pt of items before and after the visible
 * area. Rows are bound before they scroll on screen.
 */
package com.galtavo.transaient.view.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AdaptScreenUtils

/**
 * 自定义LayoutManager，用于预加载可见范围之外的item
 */
class PreloadLinearLayoutManager(context: Context) :
    LinearLayoutManager(context, VERTICAL, false) {
    /**
     * 预加载的额外布局空间，在可见范围前后各预留该距离
     */
    private val preloadDistance = AdaptScreenUtils.pt2Px(800f)

    /**
     * The default space from super is replaced. Index 0 (top/left) and index 1 (bottom/right) both
     * get preloadDistance, whatever the orientation.
     */
    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace)
        if (orientation == VERTICAL) {
            extraLayoutSpace[0] = preloadDistance
            extraLayoutSpace[1] = preloadDistance
        } else {
            extraLayoutSpace[0] = preloadDistance
            extraLayoutSpace[1] = preloadDistance
        }
    }
}
