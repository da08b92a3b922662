/*
 * Lays out and styles a row's index badge. It picks the badge width from the digit count and sets
 * a left margin, capped so the badge still fits beside the content. It then sets the number, shows
 * the badge and gives it a rounded, filled background. It reads itemContent's width, so it must
 * run after that view is laid out; before layout the width is 0 and the cap turns negative.
 */
package app.note.offlinedetail

import android.view.View
import android.view.ViewGroup
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.showView
import app.insets.showView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.databinding.ItemOfflineNoteBinding
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailItemView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

class OriginDetailItemUpdater(private val index: Int, private val itemView: OfflineNoteOriginDetailItemView, private val extraMargin: Float) : Runnable {
    override fun run() {
        var indexWidth = AdaptScreenUtils.pt2Px(16f)
        val binding: ItemOfflineNoteBinding = itemView.bind
        if (index < 10) {
            binding.tvIndex.setPadding(0, 0, 0, 0)
        } else {
            // two-digit indexes need a wider tag
            indexWidth = AdaptScreenUtils.pt2Px(22f)
            val tagView: View = binding.tvIndex
            val horizontalPadding = 3f
            tagView.setPadding(AdaptScreenUtils.pt2Px(horizontalPadding), 0, AdaptScreenUtils.pt2Px(horizontalPadding), 0)
        }
        val maxMargin = binding.itemContent.width - indexWidth
        // toInt truncates: with pt2Px(8f) giving 20 and extraMargin 4.7, margin is 24.
        val margin = AdaptScreenUtils.pt2Px(8f) + extraMargin.toInt()
        // The margin never goes past the content width minus the badge width.
        val leftMargin = if (maxMargin > margin) margin else maxMargin
        val indexView: DbTextView = binding.tvIndex
        (indexView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = leftMargin
        indexView.text = index.toString()
        indexView.showView()
        val builder = DrawableBuilder()
        builder.solidColor = getColor(R.color.colortextsolidsecondary, null)
        builder.cornerRadius = AdaptScreenUtils.pt2Px(16.0f).toFloat()
        indexView.background = builder.build()
        indexView.setTextColor(getColor(R.color.colorbgcontainer, null))
    }
}
