/*
 * Renders a note's header: the name, plus either a start-to-end time span, a duration and a
 * language pair for video transcription notes, or a single full date-time for every other scene.
 * The binding is inflated into this view when it is constructed. Each branch of setTitleInfo sets
 * the visibility of the time icon, the duration group and the language group itself, so the view
 * can be given a different note later.
 */
package com.galtavo.transaient.ui.note.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.insets.TimeSizeFormatKt.dotDateFormat
import app.insets.TimeSizeFormatKt.formatDateWith
import app.insets.TimeSizeFormatKt.formatDuration
import app.insets.TimeSizeFormatKt.formatTimeOfDay
import app.insets.TimeSizeFormatKt.fullDateTimeFormat
import app.insets.setViewVisible
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.databinding.LayoutNoteDetailTitleBinding

class NoteDetailTitleView : ConstraintLayout {
    private val binding: LayoutNoteDetailTitleBinding = LayoutNoteDetailTitleBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setTitleInfo(noteInfo: NoteInfo) {
        val noteTitle = binding.noteTitle
        noteTitle.text = noteInfo.noteName
        val scene = noteInfo.noteScene
        val isVideo = scene == SceneType.VideoTranscription

        val noteTime = binding.noteTime
        val noteLanguage = binding.languageGroup
        val noteDuration = binding.durationGroup
        val timeIcon = binding.noteTimeIcon
        if (isVideo) {
            try {
                timeIcon.setViewVisible(true)
                noteDuration.setViewVisible(true)

                val targetLang = noteInfo.langCn
                val targetLangEntity = noteInfo.targetLangCn
                // The language group shows only when both language strings are non-null and
                // non-empty. Otherwise it stays hidden, even for a video note.
                val setVisible = !targetLang.isNullOrEmpty() && !targetLangEntity.isNullOrEmpty()
                noteLanguage.setViewVisible(setVisible)
                // Local notes take their start from the creation time; all other notes use
                // genTime.
                val start = if (noteInfo.noteState.isLocalNote()) noteInfo.createTimeMillis else noteInfo.genTime

                // 使用formatDateWith函数格式化日期
                val formattedDate = formatDateWith(start, dotDateFormat)
                // 使用formatTimeOfDay函数格式化时间
                val formattedTime = formatTimeOfDay(start)

                // The span reads as the date, the start time and then the end time, which is start
                // plus longTime. The same longTime is divided by 1000 before it is formatted as
                // the duration below.
                val time = "$formattedDate $formattedTime - ${formatTimeOfDay(start + noteInfo.longTime.toLong())}"
                noteTime.text = time

                val noteLanguageSource = binding.noteLanguageSource
                noteLanguageSource.text = noteInfo.targetLangCn ?: ""

                val noteLanguageTarget = binding.noteLanguageTarget
                noteLanguageTarget.text = noteInfo.langCn ?: ""

                val noteDurationText = binding.noteDuration
                noteDurationText.text = formatDuration(noteInfo.longTime.toLong() / 1000).toString()
            } catch (e: Exception) {
                // If this fails, any view already updated or made visible stays that way. The
                // exception is only printed.
                e.printStackTrace()
            }
        } else {
            noteTime.text = formatDateWith(noteInfo.createTimeMillis, fullDateTimeFormat)
            timeIcon.setViewVisible(false)
            noteDuration.setViewVisible(false)
            noteLanguage.setViewVisible(false)
        }
    }
}
