package com.galtavo.transaient.ui.noteV2

import com.galtavo.entity.note.NoteInfo

/**
 * Transcription listener: success passes a NoteInfo, failure passes nothing, and rewrite is
 * separate.
 */
interface ITranscriptionCallback {

    fun transcriptionSuccess(noteInfo: NoteInfo)
    fun transcriptionFailed()
    fun onRewrite()
}
