/*
 * Shows each EmojiTag as a rounded emoji chip in the filter dialog's tag list and passes taps on
 * to the dialog. onCreateViewHolder builds the view, its background and its click listener once
 * per holder. onBindViewHolder then only changes the emoji text and the selected flag. Selection
 * is not stored here: each bind reads dialog.selectedTag, so chips change their look only when
 * they are rebound.
 */
package filter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.blankj.utilcode.util.AdaptScreenUtils.pt2Px
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.general.EmojiTag
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.main.note.dialog.FilterDialog
import com.zenderex.atmosphere.skin.R

internal class EmojiTagViewBinder(private val dialog: FilterDialog) :
    ItemViewBinder<EmojiTag, BaseViewHolder>() {
    override fun onBindViewHolder(holder: BaseViewHolder, item: EmojiTag) {
        val selected = dialog.selectedTag
        // When selectedTag is null, the left side is null, so no chip with a non-null code is
        // marked selected.
        holder.itemView.isSelected = selected?.code == item.code
        (holder.itemView as EmojiTextView).text = item.emoji
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = EmojiTextView(parent.context).apply {
            // Width -2 is wrap content, so the chip's width follows the emoji plus 26pt padding on
            // each side. The height is fixed at 46pt.
            layoutParams = RecyclerView.LayoutParams(
                -2,pt2Px(
                    46f
                )
            )
            setPadding(
                pt2Px(26f),
                pt2Px(0f),
                pt2Px(26f),
                pt2Px(0f)
            )
            gravity = Gravity.CENTER
        }
        val bg = DrawableBuilder().apply {
            normalDrawable = DrawableBuilder().apply {
                solidColor = getColor(
                    R.color.colorfillquaternary,
                    view.context
                )
                cornerRadius = pt2Px(
                    12f
                ).toFloat()
            }.build()
            isStateful = true
            pressedDrawable = null
        }.build()
        view.background = bg
        val holder = BaseViewHolder(view)
        // 200L is the throttle interval. The listener passes the holder, not an item, so the
        // dialog works with whichever tag the recycled holder is bound to when it is tapped.
        holder.itemView.setThrottledClickListener(
            200L
        ) {
            dialog.onEmojiClick(this@EmojiTagViewBinder, holder)
        }
        return holder
    }
}
