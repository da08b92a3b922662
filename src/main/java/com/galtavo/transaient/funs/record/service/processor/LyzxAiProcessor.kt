/*
 * Builds the note's first detail entry from streamed recognition sentences and saves the note
 * after each update. Each result is appended to the text kept from the last end-marked call, so
 * later partial results replace earlier ones rather than piling up; clear() drops that kept text
 * for a new session.
 */
package com.galtavo.transaient.funs.record.service.processor

import android.util.Log
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.funs.record.service.StarrySkyServiceBinder
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBean

/**
 * WebSocket 返回的asr推送，lyzx_ai返回的asr数据处理类
 * 因为result一直在返回，所以需要做多结果拼装
 */
class LyzxAiProcessor(val binder: StarrySkyServiceBinder) {

    fun clear() {
        Log.e("StarrySky", "LyzxProcessor clear")
        mTempLyzxAsrResult = null
        isFist = true
        startTime = 0
    }

    private var mTempLyzxAsrResult: String? = null

    private var isFist: Boolean = true

    private var startTime = 0L

    fun process(
        result: AsrResultBean,
        isEnd: Boolean,
        noteInfoVm: NoteInfoVm,
    ) {
        val currentResult = result.printSentence()
        if (currentResult.isEmpty()) return
        // Example: kept text "Hi. " plus partial "wo" gives "Hi. wo"; the next partial "world"
        // gives "Hi. world", not "Hi. wowor".
        val tempResult = (mTempLyzxAsrResult ?: "") + currentResult
        if (isFist) {
            isFist = false
            startTime = System.currentTimeMillis() / 1000
        }
        // Only index 0 is written; a newly created entry gets a three-space indent and the current
        // languages.
        noteInfoVm.noteInfo.noteInfoItemDetails.getOrNull(index = 0)?.apply {
            this.details = tempResult
        } ?: run {
            noteInfoVm.noteInfo.noteInfoItemDetails.add(
                NoteInfoItemDetails("   $tempResult")
                    .apply {
                        sourceLanguage = binder.mStarryDataConfiguration.mCurrentOriginLanguageBean
                        targetLanguage = binder.mStarryDataConfiguration.mCurrentTargetLanguageBean
                    }
            )
        }
        // Only end-marked results advance the kept prefix.
        if (isEnd) {
            mTempLyzxAsrResult = tempResult
        }
        noteInfoVm.save()
    }
}
