/*
 * Routes events to the overview fragment by the type given at construction: adding a to-do,
 * reacting to loading or error pages, or starting a summary from a template. Storing the template
 * on the audio summary requester makes a later summarizeLoad take its confirm-template branch
 * rather than fetch templates.
 */
package app.ui.overview

import android.os.Bundle
import app.error.launchDefault
import app.loadstate.MivoViaEvent
import app.loadstate.ExtraState
import app.loadstate.LoadingPage
import app.loadstate.SummarizeErrorCallback
import tornerex.SummaryStartPage
import tornerex.TranscriptionErrorPage
import app.lifecycle.LifecycleScopes
import app.todo.AddTodoEvent
import com.galtavo.entity.note.AiSummarizeTemplateData
import com.galtavo.entity.note.ToDoSummarizeBean
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment

class OverviewEventHandler(
    private val fragment: OfflineRecordNoteOverviewFragment,
    private val type: Int // 0 = add to-do, 2 = reload summary, 3 = show extra page, others = apply template
) : (Any) -> Unit {

    override operator fun invoke(event: Any) {
        when (type) {
            0 -> {
                // The event must fit the type or the cast throws; without loaded note info no
                // to-do is added.
                val item = event as ToDoSummarizeBean
                val noteInfo = fragment.getNoteDetailsRequest().noteInfo.value
                if (noteInfo != null) {
                    // The time is parsed as a long and turned back into text: "1700" stays "1700",
                    // a non-numeric time becomes "0", and a null title becomes empty.
                    fragment.toDoListRequestLazy.value.input(
                        AddTodoEvent(
                            noteInfo.noteScene,
                            noteInfo.noteNetId,
                            item.title ?: "",
                            java.lang.StringBuilder().append(item.time.toLongOrNull() ?: 0L).toString(),
                            item
                        )
                    )
                }
            }
            1 -> {
                 val item = event as AiSummarizeTemplateData
                 processTemplateEvent(item)
            }
            2, 3 -> {
                // Events that are not ExtraState are ignored for both types.
                val aiEvent = event as MivoViaEvent
                if (aiEvent is ExtraState) {
                    val state = aiEvent.data
                    if (type == 2) {
                        if (state is LoadingPage || state is SummarizeErrorCallback) {
                            // Type 2 retries after a loading or error page: the requester is reset
                            // to idle before summarizeLoad runs again in the fragment's lifecycle
                            // scope.
                            fragment.getAudioSummaryRequester().postState(OverviewIdleState.IDLE)
                            LifecycleScopes.lifecycleScope(fragment).launchDefault { summarizeLoad(fragment) }
                        }
                    } else {
                         if (state is LoadingPage) {
                            fragment.showView(SummaryStartPage::class.java, aiEvent)
                        }
                        if (state is SummarizeErrorCallback) {
                            // The error message travels to TranscriptionErrorPage in the bundle
                            // under the key "data".
                            val bundle = Bundle()
                            bundle.putString("data", state.msg)
                            fragment.showView(TranscriptionErrorPage::class.java, aiEvent, bundle)
                        }
                    }
                }
            }
            else -> {
                 val item = event as AiSummarizeTemplateData
                 processTemplateEvent(item)
            }
        }
    }

    private fun processTemplateEvent(item: AiSummarizeTemplateData) {
        LifecycleScopes.prepare(fragment)
        fragment.getAudioSummaryRequester().templateData = item
        
        // Only type 1 keeps the requester's existing summary; every other template path clears it
        // before summarizing starts.
        if (type != 1) {
            fragment.getAudioSummaryRequester().summary = null
        }
        fragment.startSummarizing(item, null)
    }
}
