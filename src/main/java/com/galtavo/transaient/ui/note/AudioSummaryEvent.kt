/*
 * Note summarisation events: a template request with result and error text, an error marker, and
 * two streaming requests. Streaming requests append SummarizeBean chunks via addMsg until one is
 * flagged as ending; getLastSummarize returns the concatenation so far.
 */
package com.galtavo.transaient.ui.note

import com.galtavo.entity.audio.SummarizeBean
import com.galtavo.entity.note.AiSummarizeTemplateData
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.proider.net.chat.ChatEvent

sealed class AudioSummaryEvent {
    data class RequestTemplateSummarize(
        val note: NoteInfo,
        val mAiSummarizeTemplateData: AiSummarizeTemplateData
    ) : AudioSummaryEvent() {
        /**
         * Both start as empty strings rather than null, though nullable.
         */
        var result: String? = ""
        var errorMsg:String?=""
    }

    object ResultError : AudioSummaryEvent()
    data class RequestAiSummarize(
        val msg: String,
        val tempId: String
    ) : AudioSummaryEvent() {
        var mChatEventReceive: ChatEvent? = null
        private var data = ""
        fun getLastSummarize() = data
        var isEnd = false
            private set
        /**
         * Appends content and adopts the chunk's end flag; once ended, further chunks are dropped,
         * e.g. "Hel", "lo" (end), "!" gives "Hello".
         */
        fun addMsg(msg: SummarizeBean) {
            if (isEnd) return
            data += msg.content
            isEnd = msg.isEnd
        }
    }

    data class RequestAiSummarize2(
        val note: NoteInfo,
        val mAiSummarizeTemplateData: AiSummarizeTemplateData
    ) : AudioSummaryEvent() {
        var mChatEventReceive: ChatEvent? = null
        private var data = ""
        fun getLastSummarize() = data

        var isEnd = false
            private set

        var id:String? = null
        var versionCode:String? = null

        fun addMsg(msg: SummarizeBean) {
            if (isEnd) return
            data += msg.content
            isEnd = msg.isEnd
            // Id and version are captured only from the ending chunk, via toString.
            if (msg.isEnd) {
                id = msg.summaryId.toString()
                versionCode = msg.summaryVersion.toString()
            }
        }
    }
}
