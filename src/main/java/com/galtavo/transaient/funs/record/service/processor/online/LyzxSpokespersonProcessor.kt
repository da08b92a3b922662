/*
 * Turns streaming speech-recognition results into transcript rows of a note and saves the note
 * after each result. process reads text, speaker and bg/ed milliseconds, drops final or segment
 * results whose end second falls behind the last one accepted, and hands the rest to
 * notDistinguishingBetweenHumanVoices2. That method adds final text to the last row, or opens a
 * new row when that row already ends a sentence and shouldForceNewSegmentBySilenceGap reports a
 * gap of 4 s or more. markSpeechFinalized then stores the end that the next gap check compares
 * against.
 */
package com.galtavo.transaient.funs.record.service.processor.online

import android.text.TextUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.service.StarryDataConfiguration
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBean
import com.galtavo.transaient.proider.net.websockt.bean.St

/**
 * lyzx发言人
 */
internal class LyzxSpokespersonProcessor(val binder: StarryDataConfiguration) {
    //识别的最后的时间
    private var lastEd = 0L
    /** 上一段已确定结束的语音 ed 毫秒，用于判断两句话间是否间隔达到 4s */
    private var lastFinalizedSpeechEndMs = -1
    /** 上一段确定结束时的系统 [System.currentTimeMillis]/1000，结束时间无效时用于兜底 4s 判断 */
    private var lastFinalizedWallSeconds: Long = -1L
    /**
     * 记录一段确定结束：更新墙钟时刻，并以 ed（无效时用 bg）更新 [lastFinalizedSpeechEndMs]（只增不减）。
     */
    private fun markSpeechFinalized(bgMs: Int, edMs: Int) {
        // The wall-clock second is stored even when both times are invalid, so the fallback gap
        // check still has a reference.
        lastFinalizedWallSeconds = System.currentTimeMillis() / 1000
        val candidate = when {
            edMs > 0 -> edMs
            bgMs > 0 -> bgMs
            else -> return
        }
        if (candidate > lastFinalizedSpeechEndMs) {
            lastFinalizedSpeechEndMs = candidate
        }
    }

    /**
     * Partial results only refresh speaker and times here; text is added only when isFinal or
     * isSeg is set.
     */
    @Synchronized
    private fun notDistinguishingBetweenHumanVoices2(
        text: String, items: MutableList<NoteInfoItemDetails>, isFinal: Boolean, startTime: Long, endTime: Long, isSeg: Boolean,
        speakerId: String, speaker: String,
        bgMs: Int, edMs: Int
    ) {
        var item = items.lastOrNull()
        if (item == null) {
            item = NoteInfoItemDetails()
            item.sourceLanguage = binder.mCurrentOriginLanguageBean
            item.targetLanguage = binder.mCurrentTargetLanguageBean
            items.add(item)
        }

        // 发言人的处理
        if (!TextUtils.isEmpty(speaker)) {
            item.speaker = speaker
            item.speakerId = speakerId
        }

        //开始时间,戳
        if (item.startTime == -1L) {
            item.startTime = startTime
        }
        item.endTime = endTime
        if (isFinal || isSeg) {
            val cText = item.details
            // 录音转写：上一句已结束且本段起点相对上一句结束已过 4s → 强制新开一段（与 lastEd 去重独立）
            if (!cText.isNullOrBlank() &&
                TscySegmentCoalesce.endsWithSentenceTerminal(cText) &&
                shouldForceNewSegmentBySilenceGap(bgMs, edMs)
            ) {
                val newItem = NoteInfoItemDetails()
                newItem.details = text
                newItem.sourceLanguage = binder.mCurrentOriginLanguageBean
                newItem.targetLanguage = binder.mCurrentTargetLanguageBean
                newItem.startTime = startTime
                newItem.endTime = endTime
                if (!TextUtils.isEmpty(speaker)) {
                    newItem.speaker = speaker
                    newItem.speakerId = speakerId
                }
                // The closed row's end is pulled back to the new row's start second.
                item.endTime = startTime
                items.add(newItem)
            } else {
                item.details = (item.details ?: "") + text
            }
            markSpeechFinalized(bgMs, edMs)
        }
    }

    /**
     * 录音转写场景下，当前句开始与上一句结束间静音间隔达 4s 及以上时，是否强制新开一段展示。
     * 上一句结束优先用本会话最近一条确定句的 ed；若未更新过则用系统时间与上一次确定结束时的时刻比较。
     */
    private fun shouldForceNewSegmentBySilenceGap(bgMs: Int, edMs: Int): Boolean {
        if (binder.mSceneType !is SceneType.RecordingTranscription) return false
        // Example: previous end 12000 ms and bg 16500 ms give 4500 ≥ 4000, so a new row opens;
        // with bg 15000 the gap is 3000 and the text is appended.
        val segStart = when {
            bgMs > 0 -> bgMs
            edMs > 0 -> edMs
            else -> 0
        }
        if (segStart > 0 && lastFinalizedSpeechEndMs > 0) {
            return segStart - lastFinalizedSpeechEndMs >= TscySegmentCoalesce.ONLINE_SILENCE_GAP_MS
        }
        // Fallback when there is no valid millisecond time; it compares truncated whole seconds.
        if (lastFinalizedWallSeconds > 0L) {
            val nowSec = System.currentTimeMillis() / 1000
            return nowSec - lastFinalizedWallSeconds >= TscySegmentCoalesce.ONLINE_SILENCE_GAP_SECONDS
        }
        return false
    }

    fun clear() {
        Log.e("StarrySky", "LyzxSpokespersonProcessor clear")
        lastEd = 0L
        lastFinalizedSpeechEndMs = -1
        lastFinalizedWallSeconds = -1L
    }

    fun process(
        result: AsrResultBean,
        st: St,
        noteInfoVm: NoteInfoVm
    ) {
        val isFinal = !st.isPartial
        val isSeg = st.isSeg
        val text: String = result.printSentence()
        val speaker = st.speaker
        val speakerId = st.speakerId ?: ""
        val bgMs = st.bg ?: 0
        val edMs = st.ed ?: 0
        val endSeconds = edMs / 1000L
        val startSeconds = bgMs / 1000L
        if (text.isEmpty()) return

        if (isFinal || isSeg) {
            //去重，判断是否更新 ed 过滤,同一句话
            if (endSeconds < lastEd) {
                return
            }
            lastEd = endSeconds
        }

        // The note's row list must already be non-null here.
        notDistinguishingBetweenHumanVoices2(
            text, noteInfoVm.noteInfo.noteInfoItemDetails!!, isFinal, startSeconds, lastEd, isSeg,
            speakerId, speaker ?: "",
            bgMs, edMs
        )
        noteInfoVm.save()
    }
}
