package app.audio.transcription

import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import app.insets.showView
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ui.main_audio.AudioRecordItemView

/**
 * A row's deferred step: with a kind, it shows the emotion icon in the item's state; without one
 * it writes the row's text, the confirmed details first and the pending text after them in the
 * secondary colour, then brings the emotion icon up to date.
 */
class AudioRecordBindRunnable private constructor(
    private val view: AudioRecordItemView,
    private val item: NoteInfoItemDetails,
    private val kind: Int?
) : Runnable {

    constructor(view: AudioRecordItemView, item: NoteInfoItemDetails, kind: Int) : this(view, item, kind as Int?)

    constructor(item: NoteInfoItemDetails, view: AudioRecordItemView) : this(view, item, null)

    override fun run() {
        if (kind != null) {
            view.bind.emotionToggle.showView()
            view.updateEmotionIcon(item)
            return
        }
        val builder = view.contentBuilder
        builder.clear()
        builder.append(item.details.orEmpty())
        val pending = item.tempDetails.orEmpty()
        if (pending.isNotEmpty()) {
            val start = builder.length
            builder.append(pending)
            builder.setSpan(ForegroundColorSpan(view.colorSecondary), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        (view.bind.itemContent as TextView).text = builder
        view.bindItem(item)
    }
}
