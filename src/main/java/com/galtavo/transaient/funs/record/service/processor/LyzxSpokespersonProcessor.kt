/*
 * Turns speaker-tagged recognition results into timed detail entries. process() drops stale final
 * or segment results by their end time, and the private helper either opens a new entry on a
 * segment boundary or extends the last one. Only final results add text, partial ones update
 * speaker and timing, and the note is saved after each accepted call.
 */
package com.galtavo.transaient.funs.record.service.processor

import android.util.Log
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.entity.note.NoteInfoItemDetailsList
import com.galtavo.transaient.funs.record.service.StarrySkyServiceBinder
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBean
import com.galtavo.transaient.proider.net.websockt.bean.St

/**
 * 发言人处理类
 */
class LyzxSpokespersonProcessor(val binder: StarrySkyServiceBinder) {

    /**
     * 是否开启人声区分
     */
    var vocalSeparation = false

    /**
     * 上一句的结束时间，是用于下一句比较结束时间，如果下一句的时间小于上一句的说明这句话，已经拼装过了，不需要再次拼装
     */
    private var lastEd = 0L

    fun clear() {
        Log.e("StarrySky", "LyzxSpokespersonProcessor clear")
        lastEd = 0
    }

    fun process(
        result: AsrResultBean,
        st: St,
        noteInfoVm: NoteInfoVm,
    ) {
        // A null isPartial or isSeg counts as false, so only an explicit false makes a result
        // final.
        val isFinal = st.isPartial == false
        val isSeg = st.isSeg == true
        val currentResult = result.printSentence()
        val speaker = st.speaker
        val sid = st.speakerId ?: ""
        // Times arrive in milliseconds and are truncated to whole seconds; missing values become
        // 0.
        val ed = (st.ed ?: 0) / 1000L
        val bg = (st.bg ?: 0) / 1000L

        if (currentResult.isEmpty()) {
            return
        }
        if (isFinal || isSeg) {
            // Example: lastEd 15 and st.ed 12500 gives ed 12, so the result is dropped; partial
            // results skip this check and pass the previous lastEd as their end time.
            if (ed < lastEd) {
                return
            }
            lastEd = ed
        }
        val notDistinguishList = noteInfoVm.noteInfo.noteInfoItemDetails
        notDistinguishingBetweenHumanVoices2(
            currentResult,
            notDistinguishList,
            isFinal,
            bg,
            lastEd,
            isSeg,
            sid,
            speaker ?: ""
        )
        noteInfoVm.save()
    }

    /**
     * 无人声区分场景
     */
    @Synchronized
    private fun notDistinguishingBetweenHumanVoices2(
        currentResult: String,
        detailsList: NoteInfoItemDetailsList,
        isFinal: Boolean,
        begin: Long,
        end: Long,
        isSeg: Boolean,
        sid: String,
        speaker: String
    ) {
        // An empty list gets a starting entry with the current languages, so there is always a
        // last entry to close or extend.
        var details = detailsList.lastOrNull()
        if (details == null) {
            details = NoteInfoItemDetails()
            details.sourceLanguage = binder.mCurrentOriginLanguageBean
            details.targetLanguage = binder.mCurrentTargetLanguageBean
            detailsList.add(details)
        }
        // On a segment boundary the last entry is closed at this result's start time and a new one
        // begins, holding text only if the result is also final.
        if (isSeg) {
            val newDetails = NoteInfoItemDetails()
            newDetails.details = if (isFinal) currentResult else ""
            newDetails.sourceLanguage = binder.mCurrentOriginLanguageBean
            newDetails.targetLanguage = binder.mCurrentTargetLanguageBean
            newDetails.startTime = begin
            newDetails.endTime = end
            if (speaker.isNullOrEmpty().not()) {
                newDetails.speaker = speaker
                newDetails.speakerId = sid
            }
            //这条记录已结束活动，所以把他的结束时间设置为最后一条状态的开始时间
            details.endTime = begin
            detailsList.add(newDetails)
        } else {
            if (speaker.isNullOrEmpty().not()) {
                details.speaker = speaker
                details.speakerId = sid
            }
            // -1 marks an entry whose start has not been set yet.
            if (details.startTime == -1L) {
                details.startTime = begin
            }
            details.endTime = end
            if (isFinal) {
                details.details = details.details + currentResult
            }
        }
    }
}
