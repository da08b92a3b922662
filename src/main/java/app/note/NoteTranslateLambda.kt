/*
 * Translates a note's original content through the note HTTP service and posts a
 * RequestTranslateEvent rebuilt from the note with the result. Empty content shows a toast and
 * posts an event with no translation. A failed call posts the same event without a toast.
 */
package app.note

import android.text.TextUtils
import app.insets.showToast
import app.reflect.getStringRes
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.service.processor.getOriginalContent
import com.galtavo.transaient.ui.note.NoteDetailsRequest
import kotlinx.coroutines.delay

class NoteTranslateLambda(
    private val state: NoteDetailsViewModel,
    private val request: NoteDetailsRequest,
) {


    suspend fun invoke() {
        val state = state as RequestTranslateEvent
        val originalContent = state.noteInfo.getOriginalContent()
        if (TextUtils.isEmpty(originalContent)) {
            showToast(getStringRes(R.string.translation_not_supported))
            RequestTranslateEvent.withNoteInfo(state, state.noteInfo).apply {
                translateBean = null
            }.apply {
                request.postResult(this)
            }

            return
        }

        val startTime = System.currentTimeMillis()
        val item = state.noteInfo
        val result = ServiceHub.http.note().translate(
            item.noteScene.code,
            originalContent,
            item.noteInfoItemDetails.getOrNull(0)?.sourceLanguage?.langCode ?: "",
            state.targetLanguage.langCode,
        )
        if (result.isFailure) {
            RequestTranslateEvent.withNoteInfo(state, item).apply {
                translateBean = null
            }.apply {
                request.postResult(this)
            }
            return
        }
        val time = System.currentTimeMillis() - startTime
        // A 500 ms answer is posted about 1.5 s after the start, while a 2500 ms answer is posted
        // at once.
        if (time < 2000) {
            // Answers within two seconds are held back one more second
            delay(1000)
        }
        RequestTranslateEvent.withNoteInfo(state, item).apply {
            translateBean = result?.getOrNull()
        }.apply {
            request.postResult(this)
        }
    }
}
