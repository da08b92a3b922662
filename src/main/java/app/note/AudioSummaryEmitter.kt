package app.note

import com.galtavo.entity.audio.SummarizeBean
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.note.AudioSummaryRequester
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class AudioSummaryEmitter(
    val beanRef: Ref.ObjectRef<SummarizeBean?>,
    val requester: AudioSummaryRequester,
    val state: AiSummarizeNoteRequest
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
        // Recorded before parsing, so an Error or an unparsable Receive still reaches the
        // requester through postResult below.
        state.chatEvent = value
        if (value is ChatEvent.Receive) {
            try {
                val item = GsonHelper.gson.fromJson(value.response, SummarizeBean::class.java)
                // A null parse result throws here and is caught below, so beanRef keeps the
                // previous part for the end check.
                state.appendSummary(item!!)
                beanRef.element = item
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // The observer reads the request as it is now, so each part is handed on before the next
        // event changes it.
        withContext(Dispatchers.Main) { requester.postResult(state) }
    }

}
