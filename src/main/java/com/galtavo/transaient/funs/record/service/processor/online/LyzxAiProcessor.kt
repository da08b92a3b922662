/*
 * Merges streamed recognition fragments into the first detail row of the session note. It drops
 * any fragment whose first result starts at a lower bg than the last accepted one. Text from final
 * fragments is kept as a committed prefix, and each later fragment is appended to it, so interim
 * fragments replace one another while finals build up. clear() resets the prefix, the bg watermark
 * and the first-fragment flag for a new session.
 */
package com.galtavo.transaient.funs.record.service.processor.online

import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.service.StarryDataConfiguration
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBean

/**
 * 在线识别结果处理器。
 *
 * 负责消费返回的识别片段，按 bg 丢弃倒序片段，并合并成文本更新到当前会话笔记。
 */
class LyzxAiProcessor(val binder: StarryDataConfiguration) {

    private var mTempLyzxAsrResult: String? = null
    private var startTime = 0L
    /**
     * Highest accepted bg. It starts at 0, so a fragment with no result list (read as bg 0) is
     * accepted only until a positive bg has been seen.
     */
    private var lastMaxBg: Int = 0

    private var isFist = true

    fun clear() {
        Log.i("LyzxAiProcessor", "LyzxProcessor clear")
        mTempLyzxAsrResult = null
        isFist = true
        startTime = 0
        lastMaxBg = 0
    }


    fun process(result: AsrResultBean, isFinal: Boolean, noteInfoVm: NoteInfoVm) {
        val sentence = result.printSentence()
        val currentMaxBg = result.result?.firstOrNull()?.st?.bg?:0
        // Example: after bg=120 is accepted, a fragment with bg=80 only reaches the log branch,
        // while bg=120 again passes because the test is >=.
        if (currentMaxBg>=lastMaxBg) {
            // An empty sentence returns before lastMaxBg is updated, so the watermark stays where
            // it was.
            if (sentence.isEmpty()) {
                return
            }
            val newContent = (mTempLyzxAsrResult ?: "") + sentence
            if (ProviderApplicationInfo.isDebug) {
                Log.e("LyzxAiProcessor", "newContent: $newContent")
            }
            if(isFist){
                isFist = false
                startTime = System.currentTimeMillis() / 1000
            }

            noteInfoVm.noteInfo.noteInfoItemDetails.getOrNull(0)?.apply {
                details = newContent
            } ?: run {
                noteInfoVm.noteInfo.noteInfoItemDetails.add(NoteInfoItemDetails("   " + newContent).apply{
                    sourceLanguage = binder.mCurrentOriginLanguageBean
                    targetLanguage = binder.mCurrentTargetLanguageBean
                })

            }
            // Only finals extend the committed prefix, so the next fragment overwrites an interim
            // one in the row.
            if (isFinal) {
                //完成一个段落
                mTempLyzxAsrResult = newContent
            }
            lastMaxBg = currentMaxBg
            noteInfoVm.save()
        }else{
            Log.e("LyzxAiProcessor", "newContent111: $sentence  currentMaxBg=$currentMaxBg  lastMaxBg=${lastMaxBg}")
        }


    }


}
