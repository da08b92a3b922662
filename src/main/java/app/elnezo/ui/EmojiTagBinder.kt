/*
 * Builds and fills the rows of the emoji tag list in LabelDialog. onCreateViewHolder makes a
 * horizontal row with three children in a fixed order: the emoji icon at index 0, the name text at
 * index 1 and the check icon at index 2. onBindViewHolder finds each child by that index and casts
 * it, so both methods must keep the same order. The check icon shows only for the tag whose code
 * matches dialog.selectedTag.
 */
package app.elnezo.ui

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.addViewOfType
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.touchcontrol.ClickHandler
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.general.EmojiTag
import com.galtavo.transaient.R.drawable
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.flash_record.details.dialog.LabelDialog
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder

class EmojiTagBinder(private val dialog: LabelDialog) : ItemViewBinder<EmojiTag, BaseViewHolder>() {
    override fun onBindViewHolder(holder: BaseViewHolder, item: EmojiTag) {
        val tag = item

        // TextUtils.equals returns true when both values are null, so a null selectedTag still
        // marks a tag whose code is null.
        holder.itemView.let { (it as ViewGroup).getChildAt(2) }
            .setViewVisible(TextUtils.equals(tag.code, dialog.selectedTag?.code))

        holder.itemView.let { (it as ViewGroup).getChildAt(1) }
            .let { (it as TextView).setText(tag.name) }

        // The "-1" entry has an empty emoji, so it shows the bookmark drawable and clears its
        // text.
        if (TextUtils.equals(tag.code, "-1")) {
            holder.itemView.let { (it as ViewGroup).getChildAt(0) }
                .let { (it as EmojiTextView).background = getDrawable(drawable.icon_bookmark) }

            holder.itemView.let { (it as ViewGroup).getChildAt(0) }
                .let { (it as EmojiTextView).text = "" }
        } else {
            // The background is cleared because a recycled row may still hold the bookmark from a
            // "-1" item.
            holder.itemView.let { (it as ViewGroup).getChildAt(0) }
                .let { (it as EmojiTextView).text = tag.emoji }

            holder.itemView.let { (it as ViewGroup).getChildAt(0) }
                .let { (it as EmojiTextView).background = null }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val ctx: Context = parent.context

        return BaseViewHolder(
            DbLinerLayout(ctx, null).apply {
                background = DrawableBuilder().apply {
                    setPressedColors(getColor(R.color.pressed_solid_color), getColor(R.color.transparent))
                }.build()
                gravity = Gravity.CENTER_VERTICAL
                // The row fills the parent's width and is 48pt high, converted to pixels.
                setLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AdaptScreenUtils.pt2Px(48f))
                setPadding(AdaptScreenUtils.pt2Px(12f), 0, AdaptScreenUtils.pt2Px(12f), 0)

                orientation = LinearLayout.HORIZONTAL
                // The children are added in the order the bind step indexes them, so moving one of
                // them breaks the casts.
                addViewOfType(EmojiTextView::class.java, ViewInitializer.ICON_INIT)
                addTextView(-1, TextViewInitializer.TEXT_INIT)
                addDbImageView(ViewInitializer.CHECKBOX_INIT)
            }
        ).apply {
            // Clicks are throttled at 200 ms and passed to ClickHandler with this binder, holder
            // and dialog.
            itemView.setThrottledClickListener(200L, ClickHandler(this@EmojiTagBinder, this, this@EmojiTagBinder.dialog, 6))
        }
    }
}
