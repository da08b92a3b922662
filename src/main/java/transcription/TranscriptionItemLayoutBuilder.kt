/*
 * Builds a transcription item row in code: the row matches its parent's width, wraps its height,
 * has 16pt padding on all sides, and holds an icon, a text column and a trailing image. Each child
 * is set up by a new instance of this class carrying the child's kind, and the icon is also stored
 * on the TranscriptionItemView.
 */
package transcription

import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionItemView
import com.galtavo.transaient.ui.view.DbImageView
import app.insets.ViewExtensions.addDbImageView
import app.insets.ViewExtensions.addTextView
import app.insets.ViewExtensions.addVerticalLinearLayout
import app.insets.ViewExtensions.setLinearLayoutParams

/**
 * kind 0 sets up the icon image, kind 1 the vertical text column, any other kind the item row.
 */
class TranscriptionItemLayoutBuilder(
  private val view: TranscriptionItemView,
  private val kind: Int
) : Function1<Any?, Unit> {
  override fun invoke(p1: Any?) {
    when (kind) {
        // The icon is stored in the item's mIconIv field first, then sized to 24pt by 24pt and
        // centred vertically.
        0 -> setLinearLayoutParams((p1 as DbImageView).apply {
            view.mIconIv = this
        }, AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f), LayoutParamsInitializer.CENTER_PARAMS_ALT)
        // Kind 1 and the other kinds both go through buildLayout, which branches on kind again.
        1 -> buildLayout(p1 as LinearLayout)
        else -> buildLayout(p1 as LinearLayout)
    }
  }

  fun buildLayout(it: LinearLayout) {
    when (kind) {
        1 -> {
            // Width 0 with weight 1 from WEIGHTED_PARAMS lets the column take the width left
            // between the icon and the trailing image; -2 is WRAP_CONTENT.
            setLinearLayoutParams(it, 0, -2, LayoutParamsInitializer.WEIGHTED_PARAMS)
            addTextView(it, -1, NoteTranslateHolder(view))
            addTextView(it, -1, DefaultLanguages(view))
        }
        else -> {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans its parent's width.
            setLinearLayoutParams(it, -1, -2,
                LayoutParamsInitializer.CENTER_PARAMS)
            it.setPadding(AdaptScreenUtils.pt2Px(16f),
                AdaptScreenUtils.pt2Px(16f),
                AdaptScreenUtils.pt2Px(16f),
                AdaptScreenUtils.pt2Px(16f))
            addDbImageView(it, TranscriptionItemLayoutBuilder(view,
                0))
            addVerticalLinearLayout(it, TranscriptionItemLayoutBuilder(view,
                1))
            addDbImageView(it, DefaultPlayerCore(view))
        }
    }
  }
}
