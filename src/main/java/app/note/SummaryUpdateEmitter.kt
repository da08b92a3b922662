/*
 * Collects the streamed chat events for a message summary. Each Receive is parsed as a
 * SummarizeBean, and its content is appended to the request's reply until a part marked as the end
 * arrives. The request is posted to the requester after every event that is not skipped, parse
 * failures included.
 */
package app.note

import com.galtavo.entity.audio.SummarizeBean
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.note.AudioSummaryRequester
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class SummaryUpdateEmitter(
    val beanRef: Ref.ObjectRef<SummarizeBean?>,
    val requester: AudioSummaryRequester,
    val state: AiSummarizeMessageRequest
): FlowCollector<ChatEvent> {


    override suspend fun emit(value: ChatEvent) {
        Log.e("AudioTranscription", "RequestAiSummarize $value")
        // An error after the last summary part has arrived is ignored
        if (value is ChatEvent.Error) {
            beanRef.element?.let {
                if (it.isEnd) {
                    return
                }
            }
        }

        when (value) {
            is ChatEvent.Receive -> {
                try {
                    val item: SummarizeBean = GsonHelper.gson.fromJson(value.response, SummarizeBean::class.java)!!
                    // flag records that the end part has been seen. After that, later parts are
                    // still kept in beanRef but add nothing to reply, so parts "A" and then "B"
                    // with isEnd set give the reply "AB".
                    if (!state.flag) {
                        state.reply = state.reply + item.content
                        state.flag = item.isEnd
                    }

                    beanRef.element = item
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {
                Log.e("AudioTranscription", "RequestAiSummarize $value")
            }
        }

        requester.postResult(state)
    }

}
