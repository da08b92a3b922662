/*
 * Holds the LayoutParams tweaks that the history item builders pass to lparams. Each one is a
 * lambda that changes the LinearLayout.LayoutParams it is given. Margins are converted with pt2Px
 * every time a lambda runs, not once when the object is created.
 */
package app.aihistory

import android.view.Gravity
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.chat.HistoryItem

/**
 * The margins line up with each other. The icon takes 16pt + 24pt + 16pt = 56pt of row width, and
 * LineDivider's 56pt left margin therefore starts the divider exactly where the title begins.
 * IndentedStart accepts a HistoryItem and does nothing.
 */
object LayoutParamsConfigurator {
    /** item 图标区域（icon 容器）布局参数 */
    val PaddedCenter: (LinearLayout.LayoutParams) -> Unit = { params ->
        params.gravity = Gravity.CENTER_VERTICAL
        params.leftMargin = AdaptScreenUtils.pt2Px(16f)
        params.rightMargin = AdaptScreenUtils.pt2Px(16f)
    }

    /** 标题区域（标题容器）参数 */
    val WeightedRow: (LinearLayout.LayoutParams) -> Unit = { params ->
        params.gravity = Gravity.CENTER_VERTICAL
        params.weight = 1f
        params.rightMargin = AdaptScreenUtils.pt2Px(8f)
    }

    /** 选择框参数 */
    val RightMarginRow: (LinearLayout.LayoutParams) -> Unit = { params ->
        params.gravity = Gravity.CENTER_VERTICAL
        params.rightMargin = AdaptScreenUtils.pt2Px(16f)
    }

    /** 横向行布局参数 */
    val WeightedFill: (LinearLayout.LayoutParams) -> Unit = { params ->
        params.weight = 1f
    }

    /** 线条 */
    val LineDivider: (LinearLayout.LayoutParams) -> Unit = { params ->
        params.leftMargin = AdaptScreenUtils.pt2Px(56f)
    }
    /** 不做任何处理的 HistoryItem 回调 */
    val IndentedStart: (HistoryItem) -> Unit = { }

}
