package transcription

import android.view.Gravity
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setFrameLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionItemView
import com.galtavo.transaient.ui.view.DbImageView
import com.zenderex.atmosphere.skin.R

/** The divider at the bottom of a transcription mode's row (hidden on the last row), inset 16 pt on each side. */
class TranscriptionItemLineBuilder(private val view: TranscriptionItemView) : Function1<Any?, Unit> {
  override fun invoke(p1: Any?) {
    val line = p1 as DbImageView
    view.mLineView = line
    line.setBackgroundColor(getColor(R.color.colorbgcomponentborder, null))
    setFrameLayoutParams(line, -1, AdaptScreenUtils.pt2Px(0.5f).coerceAtLeast(1)) {
      (it as android.widget.FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
      it.leftMargin = AdaptScreenUtils.pt2Px(16f)
      it.rightMargin = AdaptScreenUtils.pt2Px(16f)
      Unit
    }
  }
}
