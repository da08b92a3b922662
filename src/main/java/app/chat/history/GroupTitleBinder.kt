/*
 * Renders each GroupTitleItem as a one-line header text view built in code, with no layout
 * inflation. Style and margins are fixed when the holder is created, and binding only swaps the
 * text.
 */
package app.chat.history

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import com.galtavo.transaient.ext.getColor
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.chat.GroupTitleItem
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

internal class GroupTitleBinder :
    ItemViewBinder<GroupTitleItem, BaseViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val context = parent.context
        // One line ending in an ellipsis keeps long group titles from wrapping.
        val holder = BaseViewHolder(DbTextView(context, null).apply {
            setLines(1)
            setTextColor(R.color.colortextprimary.getColor(parent.context))
            ellipsize = TextUtils.TruncateAt.END
        })
        // Margins are screen-adapted points: 16 on the left, 24 above and 8 below. Each header
        // therefore sits farther from the previous group than from its own first row.
        holder.itemView.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply {
            leftMargin = AdaptScreenUtils.pt2Px(16f)
            topMargin = AdaptScreenUtils.pt2Px(24f)
            bottomMargin = AdaptScreenUtils.pt2Px(8f)
        }

        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: GroupTitleItem) {
        (holder.itemView as DbTextView).text = item.title
    }
}
