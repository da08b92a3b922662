/*
 * Builds timed detail entries with source text and translation from streamed speech results.
 * Confirmed text is kept in mNewC and mNewT, and a partial result is shown after it. Once a final
 * result arrives more than ten seconds after the current entry started, the next result opens a
 * new entry. initData() should run before the first result so entry times are measured from that
 * moment.
 */
package com.galtavo.transaient.funs.record.service.processor

import android.util.Log
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.funs.record.service.StarrySkyServiceBinder
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm

/**
 * WebSocket 返回的asr推送，tscy返回的asr数据处理类
 */
class TscyProcessor(val binder: StarrySkyServiceBinder) {

    fun clear() {
        Log.e("StarrySky", "TscyProcessor clear")
        mTSCYDetails = null
        isFist = true
        startTime = 0
        mNewC = ""
        mNewT = ""
    }

    // 已结束部分拼接的字符串
    private var mNewC: String? = ""
    private var mNewT: String? = ""
    private var mTSCYDetails: NoteInfoItemDetails? = null
    private var isFist: Boolean = true
    private var startTime = 0L
    private var fistTime = 0L
    /**
     * fistTime is set only while no result has been handled, and clear() leaves it unchanged.
     */
    fun initData() {
        if (isFist) {
            fistTime = System.currentTimeMillis() / 1000
        }
    }

    fun process(
        ext: StreamSpeechResultBeanVm,
        noteInfoVm: NoteInfoVm,
    ) {
        val context = ext.mData.result?.context ?: ""
        val translate = ext.mData.result?.tranContent ?: ""
        val partial = ext.mData.result?.partial ?: true
        // A missing partial flag counts as partial, so empty partial results are ignored.
        if (context.isEmpty() && translate.isEmpty() && partial) return
        if (isFist) {
            isFist = false
            // The first accepted result replaces the note's entry list, dropping any existing
            // entries.
            noteInfoVm.noteInfo.noteInfoItemDetails = ArrayList()
        }
        if (mTSCYDetails == null) {
            startTime = System.currentTimeMillis() / 1000
        }
        //构建addDetails数据
        if (mTSCYDetails == null) {
            mTSCYDetails = NoteInfoItemDetails(context, translate).apply {
                sourceLanguage = binder.mCurrentOriginLanguageBean
                targetLanguage = binder.mCurrentTargetLanguageBean
                time = 0L
            }
            // Example: fistTime 1000 and an entry created at 1003 gives a time of 3 seconds.
            mTSCYDetails?.time = startTime - fistTime
            noteInfoVm.noteInfo.noteInfoItemDetails.add(mTSCYDetails!!)
        }

        if (partial) {
            mTSCYDetails?.apply {
                details = mNewC + context
                this.translation = mNewT + translate
            }
        } else {
            mNewC += context
            mNewT += translate
            mTSCYDetails?.apply {
                details = mNewC
                this.translation = mNewT
            }
        }

        // 一句结束且距开始超过10秒时，下一次结果新建一条details
        if (!partial) {
            val currentTime = System.currentTimeMillis() / 1000
            // Resetting the prefixes and the entry makes the next result create a fresh entry.
            if (currentTime - startTime > 10) {
                startTime = currentTime
                mNewC = ""
                mNewT = ""
                mTSCYDetails = null
            }
        }
        noteInfoVm.save()
    }
}
