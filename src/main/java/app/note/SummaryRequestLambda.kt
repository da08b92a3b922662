/*
 * Requests an AI summary of a note using a chosen template and an optional language. The streamed
 * chat events are fed into AudioSummaryEmitter together with a new request built from the same
 * note, template and language.
 */
package app.note

import com.galtavo.entity.audio.SummarizeBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.note.AudioSummaryRequester
import kotlin.jvm.internal.Ref
import note.AiSummarizeRequest

class SummaryRequestLambda(
    private val holder: AiSummarizeRequest,
    private val requester: AudioSummaryRequester
) {


    suspend fun invoke() {
        val beanRef = Ref.ObjectRef<SummarizeBean?>()
        // holder must be an AiSummarizeNoteRequest; any other AiSummarizeRequest throws
        // ClassCastException.
        val state = holder as AiSummarizeNoteRequest
        // The streamed parts are appended to this new request object, not to holder.
        AiSummarizeNoteRequest(state.note, state.template, state.language).apply {
            ServiceHub.http.chat().summaryCall(
                state.template.id, state.note.noteNetId, true, state.language?.langCode
            ).collect(
                AudioSummaryEmitter(beanRef, requester, this)
            )
        }

    }
}
