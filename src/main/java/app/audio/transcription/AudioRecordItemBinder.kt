/*
 * Creates and binds AudioRecordItemView rows for a RecyclerView list of transcription notes.
 * onCreateViewHolder builds each row in code, full width and wrapping its height. onBindViewHolder
 * fills the row in four steps: the duration text size from the cached font setting, the content, a
 * click on the content that toggles the item's emotion display and reports it to the
 * EmotionSwitchHandler, and a label of the optional speaker plus the start time as a clock.
 */
package app.audio.transcription

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.main_audio.AudioRecordItemView
import app.insets.TimeSizeFormatKt.formatSecondsClock
import app.insets.setThrottledClickListener
import app.reflect.CompatUtils

class AudioRecordItemBinder(emotionSwitchHandler: EmotionSwitchHandler)  : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    /**
     * The handler is kept as a plain function type; its first argument is the item's new
     * showEmotion value, not a flag to ignore.
     */
    val emotionListener:(ignore:Boolean, itemId:String, content:String)->Unit = emotionSwitchHandler

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val audioRecordItemViewHolder = holder as BaseViewHolder
        val noteInfoItemDetails = item as NoteInfoItemDetails
        val audioRecordItemView = audioRecordItemViewHolder.itemView as AudioRecordItemView
        audioRecordItemView.bind.itemDuration.let {
            CompatUtils.setTextSizePtRes(it, ServiceHub.getCacheInterface().getCurrentFontSize().size)
        }
        audioRecordItemView.setContent(noteInfoItemDetails)
        audioRecordItemView.bind.itemContent.setThrottledClickListener(200L) {
            // A toggle happens only when the item has emotion text and either its emotion is
            // already shown, so it can always be hidden, or emotion recognition is on in the
            // cache.
            if (!noteInfoItemDetails.emotionContent.isNullOrEmpty() && (noteInfoItemDetails.showEmotion || ServiceHub.cacheInterface.getEmotionStatus())) {
                noteInfoItemDetails.showEmotion = !noteInfoItemDetails.showEmotion
                // A null emotion is passed as an empty string, and the icon is redrawn only after
                // the handler has cleared other items.
                emotionListener(noteInfoItemDetails.showEmotion, noteInfoItemDetails.noteItemDetailsId, noteInfoItemDetails.emotionContent ?: "")
                audioRecordItemView.updateEmotionIcon(noteInfoItemDetails)
            }
        }

        // A speaker is joined to the clock with one space; for speaker "A" and startTime 65 the
        // label is "A " followed by the clock text for 65 seconds.
        if (noteInfoItemDetails.speaker.isNullOrEmpty()) {
            audioRecordItemView.setDurationContent(formatSecondsClock(noteInfoItemDetails.startTime.toInt()))
        } else {
            audioRecordItemView.setDurationContent(noteInfoItemDetails.speaker + " " + formatSecondsClock(noteInfoItemDetails.startTime.toInt()))
        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        var viewHolder: BaseViewHolder
        val context = parent.getContext()
        val audioRecordItemView = AudioRecordItemView(context, null)
        audioRecordItemView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        viewHolder = BaseViewHolder(audioRecordItemView)

        return viewHolder
    }

}
