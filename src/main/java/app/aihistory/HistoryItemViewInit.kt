/*
 * Builds the content row of an AI history list item, made of an icon, a one-line title and a
 * selection view placed side by side in a horizontal LinearLayout. Each factory returns a lambda
 * that receives a newly created child view, stores it in a field of the given AiHistoryItemView so
 * the item can reach it later, and applies params from LayoutParamsConfigurator. Line ties the
 * other three together. All sizes go through AdaptScreenUtils.pt2Px, so they scale with the screen
 * adaptation.
 */
package app.aihistory

import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import app.image.ImageUtilsKt.createFallbackDrawable
import com.galtavo.transaient.ext.addViewWithType
import com.galtavo.transaient.ext.imageView
import com.galtavo.transaient.ext.lparams
import com.galtavo.transaient.ext.textView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R
import com.galtavo.transaient.ui.chat.edit.view.AiHistoryItemView
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbSelectView
import com.galtavo.transaient.ui.view.DbTextView

/** AiHistoryItemView 各子视图的初始化回调。 */
object HistoryItemViewInit {
    /**
     * The icon is a 24pt square with 16pt margins on both sides, and it shows a fallback drawable
     * built with an 8pt argument until some other image is set.
     */
    fun Icon(itemView: AiHistoryItemView): (DbImageView) -> Unit = { icon ->
        itemView.imageIv = icon
        icon.lparams(
            AdaptScreenUtils.pt2Px(24f),
            AdaptScreenUtils.pt2Px(24f),
            LayoutParamsConfigurator.PaddedCenter
        )
        icon.setImageDrawable(createFallbackDrawable(AdaptScreenUtils.pt2Px(8f)))
    }

    /**
     * A width of 0 with weight 1 lets the title take whatever width the icon and select view
     * leave. One line with an end ellipsis keeps a long title from pushing the select view off the
     * row.
     */
    fun Title(itemView: AiHistoryItemView): (DbTextView) -> Unit = { title ->
        itemView.titleTv = title
        title.setTextAppearance(R.style.title_medium)
        title.lparams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            LayoutParamsConfigurator.WeightedRow
        )
        title.setLines(1)
        title.ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * The select view always starts out unselected with the blank-circle style. It is reset
     * through itemView.selectIv, which is the same object that was just assigned.
     */
    fun Select(itemView: AiHistoryItemView): (DbSelectView) -> Unit = { select ->
        itemView.selectIv = select
        select.lparams(
            AdaptScreenUtils.pt2Px(24f),
            AdaptScreenUtils.pt2Px(24f),
            LayoutParamsConfigurator.RightMarginRow
        )
        itemView.selectIv.isSelected = false

        select.applyBlankCircleStyle()
    }

    /**
     * The order of the adds sets the left-to-right order: icon, title, select. A height of 0 with
     * weight 1 makes the row fill the leftover height of its parent instead of wrapping its
     * content.
     */
    fun Line(itemView: AiHistoryItemView): (LinearLayout) -> Unit = { line ->
        line.imageView(Icon(itemView))
        line.textView(-1, Title(itemView))
        line.addViewWithType(DbSelectView::class.java, Select(itemView))

        line.lparams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            0,
            LayoutParamsConfigurator.WeightedFill
        )
        line.gravity = Gravity.CENTER_VERTICAL
    }
}
