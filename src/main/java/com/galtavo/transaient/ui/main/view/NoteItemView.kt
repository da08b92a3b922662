package com.galtavo.transaient.ui.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.TimeUtils
import com.galtavo.entity.ann.UploadStatusCode
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutNoteItemBinding
import app.note.upload.NoteAddedEvent
import app.note.upload.NoteChangedEvent
import app.note.upload.NoteEvent
import app.note.upload.NoteUpdatedEvent

/**
 * One note row of the note lists (layout_note_item): the note's name and date, its upload state,
 * its tag row and the divider under it. Written from its callers (NoteItemViewBinder).
 */
class NoteItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val binding: LayoutNoteItemBinding = LayoutNoteItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(noteInfo: NoteInfo) {
        binding.layoutNoteItemTitleTv.text = noteInfo.noteName
        binding.layoutNoteItemTimeTv.text = TimeUtils.millis2String(noteInfo.createTimeMillis)
    }

    /** [state] is an UploadStatusCode; a note that is uploaded, or never queued, shows no state. */
    fun updateState(state: Int, noteInfo: NoteInfo) {
        val text = when (state) {
            UploadStatusCode.UP_LOADING -> R.string.uploading
            UploadStatusCode.UP_PENDING -> R.string.note_upload_pending
            UploadStatusCode.UP_FAILED -> R.string.note_upload_failed
            else -> 0
        }
        binding.layoutNoteItemStateTv.visibility = if (text == 0) View.GONE else View.VISIBLE
        if (text != 0) binding.layoutNoteItemStateTv.setText(text)
    }

    /** A cloud note that has been fetched to the phone (added, changed or updated there) says so; otherwise no state shows. */
    fun updateDownState(state: NoteEvent?) {
        val downloaded = state is NoteAddedEvent || state is NoteChangedEvent || state is NoteUpdatedEvent
        binding.layoutNoteItemStateTv.visibility = if (downloaded) View.VISIBLE else View.GONE
        if (downloaded) binding.layoutNoteItemStateTv.setText(R.string.note_downloaded)
    }
}
