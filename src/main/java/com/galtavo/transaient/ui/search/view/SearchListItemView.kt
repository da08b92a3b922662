/*
 * Search result row that shows a note's title, preview, creation time and a scene icon, and
 * highlights every match of the stored keyword in the title and preview. setKeyWord only stores
 * the keyword, so it must be called before setData for the highlight to apply. clear resets the
 * row between binds.
 */
package com.galtavo.transaient.ui.search.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import app.image.ImageUtilsKt.loadImage
import app.insets.TimeSizeFormatKt.formatDateWith
import app.insets.ResourceDisplayKt.getColor
import app.insets.TimeSizeFormatKt.minuteDateTimeFormat
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutNoteSearchItemBinding
import com.galtavo.transaient.ui.view.DbConstraintLayout
import text.regex.StringUtils2

/**
 * <pre>
 *     desc   : 搜索列表 item
 * </pre>
 */
class SearchListItemView(context: Context, attrs: AttributeSet?) : DbConstraintLayout(context, attrs) {
    ///binding
    val binding = LayoutNoteSearchItemBinding.bind(View.inflate(context, R.layout.layout_note_search_item, this))
    /**
     * Empty means no highlighting at all, because highlightKeyword skips the search entirely.
     */
    private var keyWord: String = ""

    /**
     * 关键词高亮
     */
    fun highlightKeyword(textContent: String): SpannableString {
        val spannableString = SpannableString(textContent)
        if (keyWord.isNotEmpty()) {
            // Each match gets a background and a foreground colour span, and the next search
            // starts at the end of the current match. If the first match of "ab" in "abab" is at
            // 0, the spans cover 0 to 2 and searching resumes at 2. A negative index ends the
            // loop.
            var index = StringUtils2.indexOf(0, textContent, keyWord, true)
            while (index >= 0) {
                val endIndex = index + keyWord.length
                spannableString.setSpan(
                    BackgroundColorSpan(getColor(com.zenderex.atmosphere.skin.R.color.button_color_1, null)),
                    index,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(getColor(com.zenderex.atmosphere.skin.R.color.colortextprimary, context)),
                    index,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                index = StringUtils2.indexOf(endIndex, textContent, keyWord, true)
            }
        }
        return spannableString
    }


    fun setData(info: NoteInfo) {
        val noteName = info.noteName
        // The title requires a non-null noteName, since the !! throws otherwise. A null preview
        // becomes an empty description with no spans.
        binding.tvNoteSearchItemTitle.text = highlightKeyword(noteName!!)
        binding.tvNoteSearchItemDesc.text = highlightKeyword(info.preview ?: "")
        binding.tvNoteSearchItemTime.text = formatDateWith(info.createTimeMillis, minuteDateTimeFormat)
        val noteScene = info.noteScene
        // Each group of scenes maps to one icon, and any scene not listed falls through to the
        // default drawable.
        if (noteScene == SceneType.AudioVideoTranslation || noteScene == SceneType.SimultaneousInterpretation) {
            loadImage(binding.ivNoteSearchItem, R.drawable.icon_note_simultaneous_interpretation)
        } else if (noteScene == SceneType.CallRecording
            || noteScene == SceneType.OfflineCallRecording
            || noteScene == SceneType.OfflineLiveRecording
            || noteScene == SceneType.OfflineTranscription
            || noteScene == SceneType.RecordingTranscription
        ) {
            loadImage(binding.ivNoteSearchItem, R.drawable.icon_note_recording_transcription)
        } else if (noteScene == SceneType.PhoneticTranslation) {
            loadImage(binding.ivNoteSearchItem, R.drawable.icon_note_phonetic_translation)
        } else if (noteScene == SceneType.WelnoVel || noteScene == SceneType.VideoTranscription) {
            loadImage(binding.ivNoteSearchItem, com.tencent.cloud.tuikit.roomkit.R.drawable.tuiroomkit_icon_conference)
        } else if (noteScene == SceneType.ElneZo) {
            loadImage(binding.ivNoteSearchItem, R.drawable.icon_note_leading)
        } else {
            loadImage(binding.ivNoteSearchItem, R.drawable.shap_note_default)
        }
    }

    /**
     * A recycled row is emptied of text and icon, so the previous note does not show before the
     * next bind.
     */
    fun clear() {
        binding.tvNoteSearchItemTitle.text = ""
        binding.tvNoteSearchItemDesc.text = ""
        binding.tvNoteSearchItemTime.text = ""
        binding.ivNoteSearchItem.setImageDrawable(null)
    }

    /**
     * Only stores the keyword. Text already bound keeps its old highlighting until setData runs
     * again.
     */
    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
    }

}
