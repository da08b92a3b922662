/*
 * Binds one note segment row. Each bind finds the row's place among the segments that have emotion
 * text, draws the content with any pending keyword highlight, and sets up the emotion panel and
 * its toggle. It then fills the time line according to the note's scene. The rows share panel
 * state through each entry's showEmotion flag, so opening one row clears that flag on every entry
 * and rebinds the changed rows. Each holder gets one OriginContentChangeListener when it is
 * created.
 */
package app.note.binder

import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.entity.note.NoteSegmentTimeUtils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailAdapter
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailItemView
import android.view.View
import app.insets.TimeSizeFormatKt.formatSecondsClock
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.ui.dispatch.UiTaskRunnable
import com.galtavo.transaient.ui.base.BaseViewHolder as Holder
import com.galtavo.transaient.ui.note.phonetic_translation.callBack.TextChangeListener
import app.reflect.getStringRes
import app.reflect.setTextSizePt

abstract class OfflineNoteOriginDetailBinder : ItemViewBinder<NoteInfoItemDetails, BaseViewHolder>() {

    companion object {
        @JvmStatic
        fun roleLabel(details: NoteInfoItemDetails): String {
            return when {
                details.isUl() || details.isRightRole() -> getStringRes(R.string.our_side)
                details.isDl() || details.isLeftRole() -> getStringRes(R.string.the_other_party)
                else -> ""
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: NoteInfoItemDetails) {
        val notesAdapter = adapter as OfflineNoteOriginDetailAdapter
        val itemView = holder.itemView as OfflineNoteOriginDetailItemView
        // Index of this item among the items that carry emotion content; ends up -1 when it is not one of them
        var emotionIndex = -2
        var emotionCount = 0
        // Every adapter entry is scanned on each bind. Emotion entries before the match are
        // counted, and the match itself is skipped by continue. Example: with emotion text on
        // entries A, C and D, binding D leaves emotionIndex at 2 and currentPosition at 3.
        for (entry in notesAdapter.items) {
            if (entry is NoteInfoItemDetails) {
                val content = entry.emotionContent
                if (content != null && content.length > 0) {
                    if (TextUtils.equals(entry.noteItemDetailsId, item.noteItemDetailsId)) {
                        emotionIndex = emotionCount
                        continue
                    }
                    emotionCount++
                }
            }
        }
        // This is the one-based position among emotion rows. An unmatched row keeps emotionIndex
        // at -2, which gives -1, and the branch below treats -1 as no emotion row.
        val currentPosition = emotionIndex + 1

        val translation = notesAdapter.isTranslationScene
        val highlight = notesAdapter.pendingTask
        val binding = itemView.bind
        val bindingAdapterPosition = holder.bindingAdapterPosition
        // Only the row whose current adapter position equals the highlight's currentIndex gets the
        // start and end indexes. Every other row passes -1 for both.
        val shouldHighlight = highlight != null && bindingAdapterPosition == highlight.currentIndex

        // Opening one row's emotion text closes the others that show theirs.
        val noteDetails: (Boolean) -> Unit = { opening ->
            if (opening) {
                // Called with false, this does nothing. Each entry whose flag it clears is
                // refreshed by its index in items, so its bind runs again and takes the
                // non-editable branch with showEmotion false.
                notesAdapter.items.forEachIndexed { index, entry ->
                    if (entry is NoteInfoItemDetails && entry.showEmotion) {
                        entry.showEmotion = false
                        notesAdapter.notifyItemChanged(index)
                    }
                }
            }
        }
        // The size is read from the cached font setting on every bind, so a font change reaches
        // rows as they are bound again.
        binding.itemDuration.setTextSizePt(ServiceHub.getCacheInterface().getCurrentFontSize().size)
        binding.itemContent.showDetailsWithTranslation(
            translation,
            highlight?.keyword,
            if (shouldHighlight && highlight != null) highlight.startIndex else -1,
            if (shouldHighlight && highlight != null) highlight.endIndex else -1,
            item
        )
        binding.itemContent.setEnabled(item.editable)
        if (!item.emotionContent.isNullOrEmpty()) {
            binding.itemEmotion.setMarkdownText(item.emotionContent ?: "")
        }
        val emotionState = item.emotionContent
        // Editable rows never get the toggle or an open panel. Non-editable rows with emotion text
        // and a found position keep their stored showEmotion. All other rows have the flag
        // cleared.
        if (item.editable) {
            binding.emotionToggle.hideView()
            itemView.updateEmotionStyle(item, false)
        } else if (!emotionState.isNullOrEmpty() && currentPosition != -1) {
            // post queues the task on the UI thread, so it runs after this bind returns.
            binding.itemContent.post(UiTaskRunnable(currentPosition, 5, itemView))
            itemView.updateEmotionStyle(item, item.showEmotion)
        } else {
            item.showEmotion = false
            binding.emotionToggle.hideView()
        }

        // The listener decides by the panel's current visibility, not by item.showEmotion. The
        // other rows are reset before this one opens, because the reset pass also visits this row.
        binding.emotionToggle.setThrottledClickListener(200L) {
            // The toggle hides a shown emotion text, or shows it and closes the others.
            if (!item.editable) {
                if (binding.emotionTvContainer.visibility == View.VISIBLE) {
                    itemView.updateEmotionStyle(item, false)
                } else {
                    noteDetails(true)
                    itemView.updateEmotionStyle(item, true)
                }
            }
        }

        // When the adapter has no note, this is 0, and no scene test matches, so the else branch
        // sets a zero duration.
        val noteInfo = notesAdapter.noteInfo
        val genTimeSeconds = if (noteInfo != null) {
            NoteSegmentTimeUtils.noteGenTimeSec(
                noteInfo.createTimeMillis,
                noteInfo.genTime
            )
        } else {
            0L
        }
        when {
            // The three offline scenes take the duration from startTime. Simultaneous
            // interpretation and audio-video translation take it from time.
            noteInfo?.noteScene is SceneType.OfflineTranscription -> {
                itemView.setDuration(item.startTime, genTimeSeconds)
            }
            noteInfo?.noteScene is SceneType.OfflineCallRecording -> {
                itemView.setDuration(item.startTime, genTimeSeconds)
            }
            noteInfo?.noteScene is SceneType.OfflineLiveRecording -> {
                itemView.setDuration(item.startTime, genTimeSeconds)
            }
            noteInfo?.noteScene is SceneType.SimultaneousInterpretation -> {
                itemView.setDuration(item.time, genTimeSeconds)
            }
            noteInfo?.noteScene is SceneType.AudioVideoTranslation -> {
                itemView.setDuration(item.time, genTimeSeconds)
            }
            noteInfo?.noteScene is SceneType.RecordingTranscription -> {
                // The offset goes through sanitizeSegmentOffsetSeconds with the generation time
                // and is cut to Int before formatting. The return below only skips the one
                // remaining call.
                val startTime = item.startTime
                val timeText = formatSecondsClock(
                    NoteSegmentTimeUtils.sanitizeSegmentOffsetSeconds(
                        startTime,
                        genTimeSeconds
                    ).toInt()
                )
                if (TextUtils.isEmpty(item.speaker)) {
                    itemView.setContent(timeText)
                    return
                }
                itemView.setContent(
                    "${item.speaker} $timeText"
                )
            }
            noteInfo?.noteScene is SceneType.CallRecording -> {
                // A speaker made only of spaces trims to empty and falls back to roleLabel.
                // Example: speaker " " on a DL segment shows the_other_party followed by the time.
                val speakerName = item.speaker?.trim() ?: ""
                val finalSpeaker: String = if (speakerName.isEmpty()) {
                    roleLabel(item)
                } else {
                    speakerName
                }
                val timeInSeconds = NoteSegmentTimeUtils.sanitizeSegmentOffsetSeconds(item.startTime, genTimeSeconds).toInt()
                val formattedTime: String = formatSecondsClock(timeInSeconds)
                if (TextUtils.isEmpty(finalSpeaker)) {
                    itemView.setContent(formattedTime)
                } else {
                    itemView.setContent("$finalSpeaker $formattedTime")
                }
            }
            noteInfo?.noteScene is SceneType.WelnoVel -> {
                // Here the speaker field is ignored: the label comes only from the role, and time
                // is used as the offset.
                val speakerName = roleLabel(item)
                val formattedTime = formatSecondsClock(
                    NoteSegmentTimeUtils.sanitizeSegmentOffsetSeconds(
                        item.time,
                        genTimeSeconds
                    ).toInt()
                )
                if (TextUtils.isEmpty(speakerName)) {
                    itemView.setContent(formattedTime)
                    return
                }
                itemView.setContent("$speakerName $formattedTime")
            }
            else -> {
                itemView.setDuration(0L, 0L)
            }
        }
    }

    final override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BaseViewHolder {
        val context = parent.getContext()
        val root = OfflineNoteOriginDetailItemView(context, null as AttributeSet?)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills the list width and wraps
        // its height.
        root.setLayoutParams(ViewGroup.LayoutParams(-1, -2))
        val viewHolder = BaseViewHolder(root)
        // The listener looks up the holder's position at each edit, so it follows the holder as it
        // is rebound to other items.
        root.setContentChangeListener(OriginContentChangeListener(this, viewHolder))
        return viewHolder
    }

    abstract fun onItemClick(position: Int, item: NoteInfoItemDetails)

    abstract fun onItemLongClick(position: Int, item: NoteInfoItemDetails)
}

/**
 * A row's text edits go to the binder's history: the text before an edit through onItemClick, the
 * text after it through onItemLongClick. Only rows being edited record.
 */
private class OriginContentChangeListener(
    private val binder: OfflineNoteOriginDetailBinder,
    private val holder: Holder
) : TextChangeListener {
    /**
     * Returns null when the holder has no position (getOrNull turns -1 into null), when the entry
     * is not a segment, or when it is not editable.
     */
    private fun editedItem(): NoteInfoItemDetails? =
        (binder.adapter.items.getOrNull(holder.bindingAdapterPosition) as? NoteInfoItemDetails)?.takeIf { it.editable }

    override fun onChangeBefore(s: String) {
        val item = editedItem() ?: return
        binder.onItemClick(holder.bindingAdapterPosition, item)
    }

    override fun onChangeAfter(s: String) {
        val item = editedItem() ?: return
        // The text is stored before the callback, so the subclass sees the new text.
        item.details = s
        binder.onItemLongClick(holder.bindingAdapterPosition, item)
    }
}
