/*
 * Styles the description text view of a transcription mode row and records it on the item view as
 * its option text.
 */
package transcription

import app.insets.ResourceDisplayKt.getColor
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionItemView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

/** The description under a transcription mode's title. */
class DefaultLanguages(private val view: TranscriptionItemView) : Function1<Any?, Unit> {
  override fun invoke(p1: Any?) {
    // The cast throws ClassCastException for any argument that is not a DbTextView.
    val option = p1 as DbTextView
    view.mOptionTv = option
    CompatUtils.setTextSizePtRes(option, 12)
    option.setTextColor(getColor(R.color.colortexttertiary, null))
  }
}
