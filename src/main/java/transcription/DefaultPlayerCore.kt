/*
 * Sets up the check-mark image of a transcription mode row. It stores the image on the item view,
 * makes it 24 pt square and gives it a state list. The list draws a filled primary-colour circle
 * when the row is selected and a tertiary-colour ring otherwise.
 */
package transcription

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionItemView
import com.galtavo.transaient.ui.view.DbImageView
import com.zenderex.atmosphere.skin.R

/** The check mark at the end of a transcription mode's row: a filled circle when the row is selected, a ring when not. */
class DefaultPlayerCore(private val view: TranscriptionItemView) : Function1<Any?, Unit> {
  override fun invoke(p1: Any?) {
    val check = p1 as DbImageView
    view.mSelectOptionIv = check
    setLinearLayoutParams(check, AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f), LayoutParamsInitializer.CENTER_PARAMS_LAST)
    val size = AdaptScreenUtils.pt2Px(20f)
    val selected = GradientDrawable().apply {
      shape = GradientDrawable.OVAL
      setSize(size, size)
      setColor(getColor(R.color.colorprimary, null))
    }
    val normal = GradientDrawable().apply {
      shape = GradientDrawable.OVAL
      setSize(size, size)
      setStroke(AdaptScreenUtils.pt2Px(1f), getColor(R.color.colortexttertiary, null))
    }
    check.setImageDrawable(StateListDrawable().apply {
      addState(intArrayOf(android.R.attr.state_selected), selected)
      // The empty state set matches every state, so it has to come after the selected entry.
      // StateListDrawable takes the first match, so in the other order the filled circle would
      // never show.
      addState(intArrayOf(), normal)
    })
  }
}
