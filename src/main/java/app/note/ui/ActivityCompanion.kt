package app.note.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.note.summarize.SummarizeTemplateLoader
import com.galtavo.entity.note.AiSummarizeTemplateData
import com.galtavo.transaient.ui.noteV2.dialog.AiSummarizeTemplateDialog
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.launch

/**
 * The type that the decompiled click listeners give a screen's companion (TestActivity.companion),
 * which they read before running the screen's action; [launch] opens that [screen]. Its companion
 * holds the offline note screen's shared steps: the summary template picker and the transcription credentials of each note.
 */
class ActivityCompanion(private val screen: Class<out Activity>) {
    fun launch(context: Context) {
        context.startActivity(Intent(context, screen))
    }

    companion object {
        private val credentials = HashMap<String, Pair<String, String>>()
        private val wsInfo = HashMap<String, Pair<String, String>>()

        /**
         * Loads the summary templates (or takes the loaded [result], a kotlin.Result) behind the
         * loading dialog, then opens the picker; a confirmed template goes to [callback].
         */
        @JvmStatic
        fun show(activity: FragmentActivity, result: Any?, callback: (AiSummarizeTemplateData) -> Unit) {
            LoadingDialog.create(activity, loading.LoadingStyle.DEFAULT).show()
            @Suppress("UNCHECKED_CAST")
            val loader = SummarizeTemplateLoader(result as? Result<List<AiSummarizeTemplateData>?>, activity) { templates ->
                AiSummarizeTemplateDialog(activity, templates.orEmpty()) { picked -> picked?.let(callback) }.show()
            }
            activity.lifecycleScope.launch { loader(this) }
        }

        /** Keeps the pair given for a note, the first value as the key id and the second as the secret. */
        @JvmStatic
        fun cacheIfNeeded(noteId: String, first: String, second: String) {
            if (noteId.isNotEmpty() && first.isNotEmpty() && second.isNotEmpty()) {
                synchronized(credentials) { credentials[noteId] = first to second }
            }
        }

        /** Keeps the speech socket's id and app key that a note's transcription registered with. */
        @JvmStatic
        fun saveWsInfo(noteId: String, wsId: String, wsAppKey: String) {
            synchronized(wsInfo) { wsInfo[noteId] = wsId to wsAppKey }
        }

        @JvmStatic
        fun getCachedCredentials(noteId: String): Pair<String, String>? = synchronized(credentials) { credentials[noteId] }
    }
}
