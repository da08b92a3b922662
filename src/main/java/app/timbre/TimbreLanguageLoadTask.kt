/*
 * Loads the timbre languages through the activity's state holder, logs their count and stores them
 * in the adapter, then runs the activity's refresh coroutine on the main thread.
 */
package app.timbre

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.set.timbre.TimbreActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TimbreLanguageLoadTask(private val activity: TimbreActivity) {
    suspend fun run() {
        val language = activity.stateHolder.requestTimbreLanguage()
        Log.e("requestTimbreLanguage","size  ==》"+language.size)
        activity.adapter.setItems(language)
        withContext(Dispatchers.Main) {
            TimbreRefreshCoroutine(activity, null).invokeSuspend(Unit)
        }
    }

}
