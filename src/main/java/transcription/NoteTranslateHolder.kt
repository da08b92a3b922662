package transcription

import app.insets.ResourceDisplayKt.getColor
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionItemView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

/** The title of a transcription mode's row: TranscriptionItemLayoutBuilder adds it first in the text column. */
class NoteTranslateHolder(private val view: TranscriptionItemView) : Function1<Any?, Unit> {
  override fun invoke(p1: Any?) {
    val title = p1 as DbTextView
    view.mTitleTv = title
    CompatUtils.setTextSizePtRes(title, 16)
    title.setTextColor(getColor(R.color.colortextprimary, null))
  }
}
