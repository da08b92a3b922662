package app.chat.teacher

import android.content.Context
import com.galtavo.transaient.ServiceHub
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the AI teacher scenes, closes the loading dialog and hands a non-empty
 * result on to the main thread.
 */
suspend fun fetchTeacherScenes(context: Context, onScenesLoaded: (String?) -> Unit) {
    val api = ServiceHub.getHttp().chat()
    val response = api.aiTeacherScene(TrialTipAction(context, 0))
    // The do-while(false) is a breakable block: the loading dialog is always dismissed, and a
    // failed or empty result ends without showing scenes.
    fetchTeacherScenes@do {
        LoadingDialog.dismiss()
        val scenes = response.getOrNull() ?: break@fetchTeacherScenes
        if (scenes.isEmpty()) break@fetchTeacherScenes
        withContext(Dispatchers.Main) { scenes.show(context, onScenesLoaded) }
    } while (false)
}
