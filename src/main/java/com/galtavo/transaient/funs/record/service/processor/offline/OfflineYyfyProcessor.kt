/*
 * Grows the last item of a note from streamed speech results with translation, saves the note and
 * notifies the binder with that item's text. Results with loop true are collected in mNewC and
 * mNewT and added to a snapshot of the item's text taken at the first such result. A non-loop
 * result appends only its own text to that snapshot, discards the collected text and lets the next
 * loop result take a fresh snapshot. clear() resets this state.
 */
package com.galtavo.transaient.funs.record.service.processor.offline

import app.insets.TimeSizeFormatKt.BYTE_UNIT

import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.service.StarryDataConfiguration
import com.galtavo.transaient.funs.record.service.StarrySkyServiceBinder
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm

class OfflineYyfyProcessor(
    val mStarryDataConfiguration: StarryDataConfiguration,
    val binder: () -> StarrySkyServiceBinder
) {
/**
 * True until a loop result arrives; while true, the next loop result snapshots the item's current
 * text.
 */
private var isLoop: Boolean = true


    private var originContent: String? = ""
    private var originTranslation: String? = ""
    private var mNewC: String? = ""
    private var mNewT: String? = ""


    fun clear() {
        isLoop = true
        originContent = ""
        originTranslation = ""
        mNewC = ""
        mNewT = ""
    }

    fun handleYyfyResult(ext: StreamSpeechResultBeanVm, loop: Boolean) {
        val content = ext.mData.result?.context ?: ""
        val tran = ext.mData.result?.tranContent ?: ""
        val infoVm: NoteInfoVm = mStarryDataConfiguration.noteVm!!
        val noteInfoItemDetails: MutableList<NoteInfoItemDetails> =
            infoVm.noteInfo.noteInfoItemDetails
        // Always writes to the last item; a new one is created only when the note has none.
        var yyfyDetails = noteInfoItemDetails.lastOrNull()

        if (yyfyDetails == null) {
            yyfyDetails =
                NoteInfoItemDetails(content, tran).apply {
                    sourceLanguage = mStarryDataConfiguration.mCurrentOriginLanguageBean
                    targetLanguage = mStarryDataConfiguration.mCurrentTargetLanguageBean
                    role = mStarryDataConfiguration.role
                }
            infoVm.noteInfo.noteInfoItemDetails.add(yyfyDetails)
        }
        if (loop) {
            // e.g. item text "Hi.", then loop results "He" and "llo": the snapshot is "Hi." and
            // the text becomes "Hi.He", then "Hi.Hello"; a non-loop "Hello." then gives
            // "Hi.Hello.".
            if (isLoop) {
                isLoop = false
                originContent = yyfyDetails.details
                originTranslation = yyfyDetails.translation
            }
            mNewC = mNewC + content
            mNewT = mNewT + tran
            yyfyDetails.details = originContent + (mNewC)
            yyfyDetails.translation = originTranslation + (mNewT)
        } else {
            isLoop = true
            // Builds on the snapshot, so the collected loop text is replaced by this result rather
            // than kept.
            yyfyDetails.details = originContent + content
            yyfyDetails.translation = originTranslation + tran
            mNewC = ""
            mNewT = ""
        }

        Log.i("Offline", "handleResult: " + infoVm.noteInfo.noteInfoItemDetails.size + " " + infoVm)
        infoVm.save()
        val contents: String = yyfyDetails.details ?: ""
        val tranContents: String = yyfyDetails.translation ?: ""


        // Set after save(); size is the record file's length divided by BYTE_UNIT, or 0 when there
        // is no file.
        yyfyDetails.apply {
            longTime = binder().currentRecordTimeMs
            this.size = (infoVm.recordFile?.length() ?: 0L) / BYTE_UNIT
        }
        val service = binder()
        // ext is changed in place and then sent as the YyfyResult state.
        ext.yyfyContentResult = contents
        ext.yyfyTranResult = tranContents
        service.notifyState(
            StarrySkyState.YyfyResult(
                ext
            )
        )
    }


}
