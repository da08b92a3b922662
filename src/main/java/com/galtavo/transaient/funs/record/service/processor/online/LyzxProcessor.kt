/*
 * Merges streamed recognition fragments into the first detail row of the session note, with no
 * ordering filter. Interim fragments are appended to the committed text and overwritten by the
 * next fragment, while a final one becomes part of the committed text. A final that arrives more
 * than 10 seconds after the last break gets two newlines in both the row and the committed text,
 * so the next fragment opens an indented paragraph.
 */
package com.galtavo.transaient.funs.record.service.processor.online

import android.text.TextUtils
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.service.StarryDataConfiguration
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBean

/**
 * 在线转译结果处理器。
 *
 * 负责消费返回的识别片段，并合并成文本更新到当前会话笔记。
 */
class LyzxProcessor(val binder: StarryDataConfiguration) {

    private var mTempLyzxAsrResult: String? = null
    private var startTime = 0L

    /**
     * Cleared on the first non-empty fragment, which also starts the paragraph timer.
     */
    private var isFist = true

    fun clear() {
        Log.e("StarrySky", "LyzxProcessor clear")
        mTempLyzxAsrResult = null
        isFist = true
        startTime = 0
    }


    fun process(result: AsrResultBean, isFinal: Boolean, noteInfoVm: NoteInfoVm) {
        val sentence = result.printSentence()
        // An empty sentence changes nothing, so it neither starts the timer nor saves.
        if (sentence.isEmpty()) {
            return
        }
        val lastResult = mTempLyzxAsrResult ?: ""
        // Adds a three-space indent when nothing has been committed yet or the committed text
        // ends with a newline.
        val newContent = lastResult +
            (if (lastResult.endsWith("\n") || TextUtils.isEmpty(mTempLyzxAsrResult)) "   " else "") +
            sentence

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
        if (isFinal) {
            //完成一个段落
            mTempLyzxAsrResult = newContent
            val currentMax = System.currentTimeMillis() / 1000
            // 距上次分段超过 10 秒则另起一段
            if (currentMax - startTime > 10) {
                startTime = currentMax
                noteInfoVm.noteInfo.noteInfoItemDetails.getOrNull(0)?.apply {
                    details="$newContent\n\n"
                }
                mTempLyzxAsrResult = newContent + "\n\n"
            }
        }


        noteInfoVm.save()
    }


}
