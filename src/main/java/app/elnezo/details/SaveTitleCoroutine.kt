/*
 * Saves a renamed note title. It returns early when the new title equals the note's current name;
 * TextUtils.equals also treats two nulls as equal. Otherwise it sends the title over HTTP and runs
 * RenameNoteContinuation with the response on the main dispatcher.
 */
package app.elnezo.details

import android.text.TextUtils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveTitleCoroutine(request: ElneZoDetailsRequest, event: AppEvent) {
    val oldTitle = request.noteInfo?.noteName
    val newTitle = (event as RequestRenameEvent).title
    if(TextUtils.equals(oldTitle, newTitle)){
        return
    }
    val result  = ServiceHub.http.note().saveElneZoTitle(request.noteInfo!!.noteNetId, newTitle)
    val job = RenameNoteContinuation(result,request,event, null)
    withContext(Dispatchers.Main) { job.invokeSuspend(Unit) }
}
