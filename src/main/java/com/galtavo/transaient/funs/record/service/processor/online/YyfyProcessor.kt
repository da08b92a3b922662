/*
 * Builds the rows of a face-to-face translation note from streaming speech results, each row
 * holding one speaker's source text and its translation, and saves the note after every result.
 * Two accumulators keep the last confirmed source and translation text; partial results are shown
 * joined onto them, and a final result stores the joined text back. A change of role restores the
 * current row to its confirmed text and starts a new row. In free mode the role comes from the
 * result's language and each final is followed by a fresh row on the next call; otherwise the role
 * is binder.role.
 */
package com.galtavo.transaient.funs.record.service.processor.online

import android.text.TextUtils
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.service.OnlineDataProxy
import com.galtavo.transaient.funs.record.service.StarryDataConfiguration
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm

/**
 * 面对面翻译
 */
internal class YyfyProcessor(
    val binder: StarryDataConfiguration,
    val online: OnlineDataProxy,

    ) {
    /**
     * Set by every final result but read only in free mode, where it opens a new row on the next
     * result.
     */
    private var lastContentIsEnd = false
    private var yyfyResultContent = ""
    private var yyfyTrnResulContent = ""
    fun clear() {
        Log.e("StarrySky", "YyfyProcessor clear")
        yyfyTrnResulContent = ""
        yyfyResultContent = ""
    }

    fun process(result: StreamSpeechResultBeanVm, noteInfoVm: NoteInfoVm) {
        if (result.mData.result == null) {
            return
        }
        val result1 = result.mData.result!!
        val partial = result1.partial
        val enableFreeMode = online.enableFreeMode
        if (enableFreeMode && lastContentIsEnd) {
            lastContentIsEnd = false
            yyfyResultContent = ""
            yyfyTrnResulContent = ""
            noteInfoVm.noteInfo.noteInfoItemDetails?.add(NoteInfoItemDetails())
        }
        var lastDComments = noteInfoVm.noteInfo.noteInfoItemDetails.lastOrNull()
        // An empty row list is replaced with one blank row, so there is always a row to write
        // into.
        if (lastDComments == null) {
            noteInfoVm.noteInfo.noteInfoItemDetails = mutableListOf(NoteInfoItemDetails())
            lastDComments = noteInfoVm.noteInfo.noteInfoItemDetails.lastOrNull()
        }
        //自由分节根据自动语言来说判断，否则根据顺序进行切换分节
        //是否是当前分节
        val role = if (enableFreeMode) {
            result.mData.result.run {
                // 1 when the recognized language matches the origin language, 2 otherwise.
                if (TextUtils.equals(this!!.from, binder.mCurrentOriginLanguageBean.langCode)) 1 else 2
            }
        } else {
            binder.role
        }
        // A fresh row (role 0) takes the current role, so its first result fills it.
        lastDComments?.let { if (it.role == 0) it.role = role }
        // A row whose role is still 0 never counts as the same note.
        val isSameNote = lastDComments?.let {
            role == it.role && it.role != 0
        } ?: false
        val contentResult = result.mData.result?.context ?: ""
        val contentTrnResult = result.mData.result?.tranContent ?: ""

        //默认是从最新的一行，添加结果
        //判断新增数据是中间还是最后，如果是中间会根据位置选择内容去拼接，如果最后直接使用
        val addResulContent = if (isSameNote && (partial || !enableFreeMode)) yyfyResultContent + contentResult else contentResult
        val addTrnResulContent = if (isSameNote && (partial || !enableFreeMode)) yyfyTrnResulContent + contentTrnResult else contentTrnResult
        lastDComments?.let { drItem ->
            if (drItem.details?.isEmpty() == true && !TextUtils.isEmpty(addResulContent)) {
                //只有创建的时候重置一下开始时间
                drItem.time = System.currentTimeMillis() / 1000
            }
            // On a role change the old row falls back to the confirmed text, dropping any partial
            // text it showed.
            drItem.details = if (isSameNote) {
                addResulContent
            } else {
                yyfyResultContent
            }
            drItem.translation = if (isSameNote) {
                addTrnResulContent
            } else {
                yyfyTrnResulContent
            }
            drItem.sourceLanguage = binder.mCurrentOriginLanguageBean
            drItem.targetLanguage = binder.mCurrentTargetLanguageBean
            drItem.role = drItem.role
            drItem.audioLocalPath = noteInfoVm.recordFile?.absolutePath ?: ""
        }
        // The accumulator starts empty for the new speaker; a final result below sets it, so
        // their next partials join onto confirmed text only in the new row.
        if (!isSameNote) {
            yyfyResultContent = ""
            yyfyTrnResulContent = ""
            //发言人不同创建一个新的语句行
            noteInfoVm.noteInfo.noteInfoItemDetails.add(NoteInfoItemDetails())
            noteInfoVm.noteInfo.noteInfoItemDetails.lastOrNull()?.let { drItem ->
                if (drItem.details?.isEmpty() == true && !TextUtils.isEmpty(addResulContent)) {
                    //只有创建的时候重置一下开始时间
                    drItem.time = System.currentTimeMillis() / 1000
                }
                drItem.details = addResulContent
                drItem.translation = addTrnResulContent
                drItem.sourceLanguage = binder.mCurrentOriginLanguageBean
                drItem.targetLanguage = binder.mCurrentTargetLanguageBean
                drItem.role = role
                drItem.audioLocalPath = noteInfoVm.recordFile?.absolutePath ?: ""
            }
        }
        // Only finals advance the accumulators, so partials never build on other partials.
        if (!partial) {
            lastContentIsEnd = true
            yyfyResultContent = addResulContent
            yyfyTrnResulContent = addTrnResulContent
        }

        noteInfoVm.save()
    }

}
