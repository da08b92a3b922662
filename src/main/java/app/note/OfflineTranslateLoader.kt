/*
 * Asks the server to translate a note into the chosen language, then merges the translations into
 * the note held by the request. Notes with no original content stop early with a toast and a
 * failed result. Otherwise each server item is matched to a local item by start time, and a result
 * event with translated true is posted on the main thread. On failure, the event has translated
 * false.
 */
package app.note

import android.text.TextUtils
import app.insets.showToast
import app.reflect.CompatUtils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.service.processor.getOriginalContent
import com.galtavo.transaient.ui.note.NoteDetailsRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OfflineTranslateLoader(
    private val viewModel: RequestOfflineTranslateEvent, private val request: NoteDetailsRequest
) {

    suspend operator fun invoke() {
        val noteInfo = viewModel.noteInfo
        val targetLanguage = viewModel.targetLanguage
        // A note with empty original content is never sent to the server.
        if (TextUtils.isEmpty(noteInfo.getOriginalContent())) {
            showToast(CompatUtils.getStringRes(R.string.translation_not_supported))
            request.postResult(RequestOfflineTranslateEvent(noteInfo, targetLanguage).apply { translated = false })
            return
        }
        val res = ServiceHub.http.note().offlineNoteTrans(noteInfo.noteNetId, targetLanguage.langCode)

        if (res.isSuccess) {
            // The translations go into the request's current note value, not the note taken from
            // the event.
            val noteInfo1 = request.noteInfo.value
            //按开始时间合并译文
            for (infoDetails in noteInfo1?.noteInfoItemDetails ?: emptyList()) {
                // The range is evaluated before the inner loop starts, so an absent response list
                // breaks the outer loop and nothing is merged. Otherwise each local item takes the
                // translation of the first response item with the same start time.
                for (t in (res.getOrNull()?.noteInfoItemDetails ?: break)) {
                    if (t.startTime == infoDetails.startTime) {
                        infoDetails.translation = t.translation
                        break
                    }
                }
            }
            withContext(Dispatchers.Main) {
                request.postResult(RequestOfflineTranslateEvent(noteInfo, targetLanguage).apply {
                    translated = true
                })
            }
        }
        // Runs only when the call failed, posting a result with translated false.
        res.exceptionOrNull()?.let {
            request.postResult(RequestOfflineTranslateEvent(noteInfo, targetLanguage).apply { translated = false })
        }

    }
}
