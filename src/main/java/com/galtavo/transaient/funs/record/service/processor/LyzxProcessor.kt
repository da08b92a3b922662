/*
 * Builds the note's first detail entry from streamed recognition sentences and also splits the
 * text into paragraphs. Text from end-marked results is kept as a prefix that later results
 * extend. When more than ten seconds have passed since the first result or the last break, the
 * next end-marked result adds a blank line.
 */
package com.galtavo.transaient.funs.record.service.processor

import android.util.Log
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.funs.record.service.StarrySkyServiceBinder
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBean

/**
 * WebSocket 返回的asr推送，lyzx返回的asr数据处理类
 * 因为result一直在返回，所以需要做多结果拼装
 */
class LyzxProcessor(val binder: StarrySkyServiceBinder) {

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
        // A three-space indent is added when the kept text is empty or ends in a newline, so every
        // paragraph starts indented.
        val tempResult = (mTempLyzxAsrResult ?: "") +
                (if (mTempLyzxAsrResult?.endsWith("\n") == true || mTempLyzxAsrResult.isNullOrEmpty()) {
                    "   "
                } else {
                    ""
                }) + currentResult
        if (isFist) {
            isFist = false
            startTime = System.currentTimeMillis() / 1000
        }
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
        if (isEnd) {
            mTempLyzxAsrResult = tempResult
            val currentTime = System.currentTimeMillis() / 1000
            // Example: startTime 100 and an end-marked result at 112 gives 12 > 10, so "\n\n" is
            // added to both the entry and the prefix and the timer restarts at 112; at exactly 110
            // no break is made.
            if (currentTime - startTime > 10) {
                noteInfoVm.noteInfo.noteInfoItemDetails.getOrNull(0)?.apply {
                    this.details = "$tempResult\n\n"
                }
                mTempLyzxAsrResult = "$tempResult\n\n"
                startTime = currentTime
            }
        }
        noteInfoVm.save()
    }
}
