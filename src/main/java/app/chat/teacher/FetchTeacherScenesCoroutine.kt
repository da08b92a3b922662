/*
 * Requests the AI teacher scenes from the chat HTTP service, passing a TrialTipAction in mode 0
 * along with the request. The result either opens SelectTeacherItemDialog or is dropped without
 * any message.
 */
package app.chat.teacher

import android.content.Context
import com.galtavo.entity.chat.AiTeacherAgentSceneBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.main.chat.SelectTeacherItemDialog
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the AI teacher scenes, closes the loading dialog and hands a non-empty
 * result on to the main thread.
 */
suspend fun fetchTeacherScenes(context: Context, onScenesLoaded: (AiTeacherAgentSceneBean) -> Unit) {
    val api = ServiceHub.getHttp().chat()
    val response = api.aiTeacherScene(TrialTipAction(context, 0))
    // The do/while(false) body runs exactly once. Its labeled breaks act as early exits, and the
    // loading dialog is dismissed before any check, so it closes on every path.
    fetchTeacherScenes@do {
        LoadingDialog.dismiss()
        @Suppress("UNCHECKED_CAST")
        val scenes = response.getOrNull() as? List<AiTeacherAgentSceneBean> ?: break@fetchTeacherScenes
        if (scenes.isEmpty()) break@fetchTeacherScenes
        // The dialog is built and shown on Dispatchers.Main, and onScenesLoaded becomes the
        // picker's callback.
        withContext(Dispatchers.Main) { SelectTeacherItemDialog(context, scenes, onScenesLoaded).show() }
    } while (false)
}
