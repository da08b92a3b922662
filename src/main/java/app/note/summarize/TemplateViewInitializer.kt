/*
 * Builds the view tree of an AI summarize template card, one builder id per node, and stores each
 * created view in a field of the template view. The default id builds the names column. That
 * column nests id 3, the emoji row with emoji text 1 and check icon 2, then id 6, the label row
 * with label text 4 and label icon 5, then a subtitle through TitleTextInitializer. Id 0 builds
 * the background image on its own. The add helpers run a new initializer on each child, so fields
 * such as mEmojiTv are set only after their builder has run.
 */
package app.note.summarize

import app.note.summarize.TemplateLayoutParamsApplier.*
import com.galtavo.transaient.ext.getDrawable
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT as MATCH
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT as WRAP
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R
import com.galtavo.transaient.ui.noteV2.dialog.AiSummarizeTemplateView
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbTextView
import app.drawable.DrawableBuilder
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addHorizontalLinearLayout
import app.insets.addHorizontalLinearLayout
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setConstraintLayoutParams
import app.insets.setConstraintLayoutParams
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.setTextSizePtRes

internal class TemplateViewInitializer(
    private val view: AiSummarizeTemplateView,
    private val builderId: Int,
) : (Any?) -> Unit {
    /**
     * A target of the wrong type for its id fails with ClassCastException. Ids above 6 and
     * negative ids all build the names column.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(target: Any?) {
        when (builderId) {
            0 -> bindBackgroundImage(target as DbImageView)
            1 -> bindEmojiTextView(target as DbTextView)
            2 -> bindCheckImageView(target as DbImageView)
            3 -> createEmojiLinearLayout(target as LinearLayout)
            4 -> bindLabelTextView(target as DbTextView)
            5 -> bindLabelImageView(target as DbImageView)
            6 -> createLabelsLinearLayout(target as LinearLayout)
            else -> createNamesLinearLayout(target as LinearLayout)
        }
    }

    private fun createNamesLinearLayout(linearLayout: LinearLayout) = with(view) {
        // Under ConstraintLayout, a height of 0 leaves the height to the constraint params in
        // RATIO_181_108_C, so the column scales with its width.
        linearLayout.setConstraintLayoutParams(MATCH, 0, RATIO_181_108_C)
        // Adds 12 pt of padding on every side, converted to pixels for the current screen
        // adaptation.
        linearLayout.setPadding(
            AdaptScreenUtils.pt2Px(12f),
            AdaptScreenUtils.pt2Px(12f),
            AdaptScreenUtils.pt2Px(12f),
            AdaptScreenUtils.pt2Px(12f)
        )
        linearLayout.addHorizontalLinearLayout(WRAP, TemplateViewInitializer(this, 3))
        linearLayout.addHorizontalLinearLayout(WRAP, TemplateViewInitializer(this, 6))
        linearLayout.addTextView(MATCH, TitleTextInitializer(this))
    }

    private fun bindEmojiTextView(textView: DbTextView) = with(view) {
        textView.includeFontPadding = false
        mEmojiTv = textView
        textView.gravity = Gravity.CENTER_VERTICAL
        // In a LinearLayout, a width of 0 lets FILL_WEIGHT_A share out the row's spare width,
        // which leaves the check icon its fixed 24 pt.
        textView.setLinearLayoutParams(0, AdaptScreenUtils.pt2Px(24f), FILL_WEIGHT_A)
        textView.setTextSizePtRes(18)
    }

    private fun createEmojiLinearLayout(linearLayout: LinearLayout) = with(view) {
        linearLayout.gravity = Gravity.CENTER_VERTICAL
        linearLayout.setLinearLayoutParams(MATCH, AdaptScreenUtils.pt2Px(24f), null)
        linearLayout.addTextView(MATCH, TemplateViewInitializer(this, 1))
        linearLayout.addDbImageView(TemplateViewInitializer(this, 2))
    }

    private fun bindLabelTextView(textView: DbTextView) = with(view) {
        mTitleTv = textView
        textView.setLinearLayoutParams(0, WRAP, FILL_WEIGHT_B)
        textView.includeFontPadding = false
        textView.maxLines = 1
        textView.setTextAppearance(R.style.title_medium)
    }

    private fun bindCheckImageView(imageView: DbImageView) = with(view) {
        mSelectIv = imageView
        val d = DrawableBuilder()
        d.enabled = true
        d.tint = null
        d.enabled = true
        // The blank circle outline drawable goes into the background, not the image source, so the
        // source stays free for other content.
        d.drawable = R.drawable.checkbox_blank_circle_line.getDrawable(imageView.context)
        imageView.background = d.build()
        imageView.setLinearLayoutParams(AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f), null)
    }

    private fun bindLabelImageView(imageView: DbImageView) = with(view) {
        mLabelIv = imageView
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // A fixed 16 pt height with wrapped width lets FIT_CENTER scale the label icon to that
        // height.
        imageView.setLinearLayoutParams(WRAP, AdaptScreenUtils.pt2Px(16f), null)
    }

    private fun createLabelsLinearLayout(linearLayout: LinearLayout) = with(view) {
        linearLayout.gravity = Gravity.CENTER_VERTICAL
        // This row has the same 24 pt height as the emoji row, and TOP_MARGIN_12 spaces it below
        // that row.
        linearLayout.setLinearLayoutParams(MATCH, AdaptScreenUtils.pt2Px(24f), TOP_MARGIN_12)
        linearLayout.addTextView(MATCH, TemplateViewInitializer(this, 4))
        linearLayout.addDbImageView(TemplateViewInitializer(this, 5))
    }

    private fun bindBackgroundImage(imageView: DbImageView) = with(view) {
        mBgIv = imageView
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        // Uses the same 0-height ratio scheme as the names column, here with RATIO_181_108_B, and
        // FIT_XY stretches the image to fill that area.
        imageView.setConstraintLayoutParams(MATCH, 0, RATIO_181_108_B)
    }
}
