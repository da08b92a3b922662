/*
 * Streams a summary of the message held by an AiSummarizeMessageRequest in the requester's
 * language. The events go into a new request built from the same message and temp id, through
 * SummaryUpdateEmitter, which posts each update.
 */
package app.note

import com.galtavo.entity.audio.SummarizeBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.note.AudioSummaryRequester
import kotlin.jvm.internal.Ref
import note.AiSummarizeRequest

class SummaryCallLambda(
    private val holder: AiSummarizeRequest,
    private val requester: AudioSummaryRequester
) {


    suspend fun invoke() {
        val beanRef = Ref.ObjectRef<SummarizeBean?>()
        val state = holder as AiSummarizeMessageRequest
        AiSummarizeMessageRequest(state.msg, state.tempId).apply {
            ServiceHub.http.chat().summaryCall(state.msg, requester.language.langCode).collect(
                SummaryUpdateEmitter(beanRef, requester, this)
            )
        }
    }
}
