/*
 * Builds a note's paragraphs from streamed speech results with translation. Each call updates the
 * current NoteInfoItemDetails, saves the note and notifies the binder with the whole note's text
 * and translation joined. The first call after clear() empties the note's item list and records
 * fistTime, and each new paragraph stores its start as an offset from that time in seconds.
 * Results with loop true are concatenated into mNewC and mNewT, while other results replace them.
 * A non-loop result arriving more than 10 seconds after the paragraph started closes it, so the
 * next call opens a new one.
 */
package com.galtavo.transaient.funs.record.service.processor.offline

import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.service.StarryDataConfiguration
import com.galtavo.transaient.funs.record.service.StarrySkyServiceBinder
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm

class OfflineTscyProcessor(
    val mStarryDataConfiguration: StarryDataConfiguration,
    val binder: () -> StarrySkyServiceBinder
) {

    private var mTSCYDetails: NoteInfoItemDetails? = null

    /**
     * Drops null or blank entries, indents each one by four spaces and separates them with a blank
     * line; e.g. ["a", "", "b"] gives "    a\n\n    b".
     */
    private fun buildContent(contents: List<String?>): String {
        return contents.filter { !it.isNullOrBlank() }.joinToString("\n\n") { "    $it" }
    }

    /**
     * Epoch seconds of the first result since clear(); paragraph times are offsets from it.
     */
    private var fistTime = 0L

    private var isFist = true

    private fun setFist(value: Boolean) {
        isFist = value
    }

    private var startTime = 0L
    private fun setStartTime(value: Long) {
        startTime = value
    }

    /**
     * Resets the per-session state, so the next result empties the note's items and starts a new
     * paragraph.
     */
    fun clear() {
        mTSCYDetails = null
        setFist(true)
        setStartTime(0L)
        mNewC = ""
        mNewT = ""
    }

    private var mNewC: String? = ""
    private var mNewT: String? = ""


    fun handleTscyResult(ext: StreamSpeechResultBeanVm, loop: Boolean) {
        val content = ext.mData.result?.context ?: ""
        val tran = ext.mData.result?.tranContent ?: ""
        if (isFist) {
            fistTime = System.currentTimeMillis() / 1000
        }
        // Throws if noteVm is null, because the processor has no note to write into.
        val noteInfoVm: NoteInfoVm = mStarryDataConfiguration.noteVm!!

        if (isFist) {
            setFist(false)
            // On the first call, any items the note already holds are discarded.
            noteInfoVm.noteInfo.noteInfoItemDetails = mutableListOf()
            Log.i("Offline", "handleResult111: " + noteInfoVm.noteInfo.noteInfoItemDetails.size + " " + noteInfoVm)
        }

        if (mTSCYDetails == null) {
            setStartTime(System.currentTimeMillis() / 1000)
        }
        if (mTSCYDetails == null) {
            mTSCYDetails =
                NoteInfoItemDetails(content, tran).apply {
                    sourceLanguage = mStarryDataConfiguration.mCurrentOriginLanguageBean
                    targetLanguage = mStarryDataConfiguration.mCurrentTargetLanguageBean
                    this.time = 0
                    // Offset in seconds from fistTime; e.g. a first result at 1000 and this
                    // paragraph at 1012 give 12, and it is never below 0.
                    this.time = (startTime - fistTime).coerceAtLeast(0)
                }
            // The list holds this same object, so later changes to details and translation appear
            // in the note without adding it again.
            noteInfoVm.noteInfo.noteInfoItemDetails.add(mTSCYDetails!!)
        }

        if (loop) {
            mNewC = mNewC + content
            mNewT = mNewT + tran
        } else {
            mNewC = content
            mNewT = tran
        }
        mTSCYDetails?.apply {
            details = mNewC
            translation = mNewT
        }
        // a final result older than 10 seconds closes the current paragraph
        if (!loop) {
            val currentTime = System.currentTimeMillis() / 1000
            // e.g. startTime 100 and a non-loop result at 111 give 11 > 10, so the paragraph is
            // closed. At 110 it stays open and the next result replaces its text again.
            if ((currentTime - startTime) > 10) {
                setStartTime(currentTime)
                mNewC = ""
                mNewT = ""
                mTSCYDetails = null
            }
        }
        // A closed paragraph stays in the list with its last text; only the reference to it is
        // dropped.
        noteInfoVm.save()
        // The notification carries every paragraph of the note, not only this result.
        val itemDetails = noteInfoVm.noteInfo.noteInfoItemDetails.orEmpty()
        val contents = buildContent(
            itemDetails.map { it.details.orEmpty() }
        )
        val tranContents = buildContent(
            itemDetails
                .map { it.translation.orEmpty() })
        val service = binder()
        val date = service.currentRecordTimeMs
        mStarryDataConfiguration.noteVm?.noteInfo?.longTime = date.toString()
        binder().notifyState(
            StarrySkyState.tscyResult(
                ext.apply {
                    tscyContentResult = contents
                    tscyTranResult = tranContents
                }
            )
        )
    }
}
