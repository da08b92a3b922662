/*
 * Builds free-mode translation rows from streaming speech results and saves the note after each
 * one. A final result ends its row: the next call resets both accumulators and appends a blank
 * row, so each sentence gets its own row. The row's role is 1 when the recognized language equals
 * the origin language, else 2, and it is rewritten on every result.
 */
package com.galtavo.transaient.funs.record.service.processor.online

import android.text.TextUtils
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.funs.record.service.StarryDataConfiguration
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm

/**
 * 自由模式：翻译
 */
internal class YyfyRandomProcessor(
    val binder: StarryDataConfiguration,

    ) {
    private var lastContentIsEnd = false
    private var yyfyResultContent = ""
    private var yyfyTrnResulContent = ""
    fun clear() {
        yyfyTrnResulContent = ""
        yyfyResultContent = ""
    }

    fun process(result: StreamSpeechResultBeanVm, noteInfoVm: NoteInfoVm) {
        if (result.mData.result == null) {
            return
        }
        val result1 = result.mData.result!!
        val isFinal = !result1.partial
        // The reset happens at the start of the call after a final, not in the final itself, so
        // the final's text stays in its row.
        if (lastContentIsEnd) {
            lastContentIsEnd = false
            yyfyResultContent = ""
            yyfyTrnResulContent = ""
            noteInfoVm.noteInfo.noteInfoItemDetails?.add(NoteInfoItemDetails())
        }
        var lastDComments = noteInfoVm.noteInfo.noteInfoItemDetails.lastOrNull()
        if (lastDComments == null) {
            noteInfoVm.noteInfo.noteInfoItemDetails = mutableListOf(NoteInfoItemDetails())
            lastDComments = noteInfoVm.noteInfo.noteInfoItemDetails.lastOrNull()
        }
        val role = result.mData.result!!.run {
            if (TextUtils.equals(this.from, binder.mCurrentOriginLanguageBean.langCode)) 1 else 2
        }
        val isSameSentence = lastDComments?.let {
            role == it.role
        } ?: false
        val contentResult = result.mData.result?.context ?: ""
        val contentTrnResult = result.mData.result?.tranContent ?: ""

        //默认是从最新的一行，添加结果
        //判断新增数据是中间还是最后，如果是中间会根据位置选择内容去拼接，如果最后直接使用
        val addResulContent = if (isSameSentence && !isFinal) yyfyResultContent + contentResult else contentResult
        val addTrnResulContent = if (isSameSentence && !isFinal) yyfyTrnResulContent + contentTrnResult else contentTrnResult

        lastDComments?.let { drItem ->
            if (drItem.details?.isEmpty() == true && !TextUtils.isEmpty(addResulContent)) {
                //只有创建的时候重置一下开始时间
                drItem.time = System.currentTimeMillis() / 1000
            }
            // The row is overwritten in full, so each result replaces whatever the previous
            // partial showed.
            drItem.details = addResulContent
            drItem.translation = addTrnResulContent
            drItem.sourceLanguage = binder.mCurrentOriginLanguageBean
            drItem.targetLanguage = binder.mCurrentTargetLanguageBean
            drItem.role = role
            drItem.audioLocalPath = noteInfoVm.recordFile?.absolutePath ?: ""
        }

        //自由模式下一个句子结束后，重新创建语句
        if (isFinal) {
            lastContentIsEnd = true
            yyfyResultContent = addResulContent
            yyfyTrnResulContent = addTrnResulContent
        }

        noteInfoVm.save()
    }

}
