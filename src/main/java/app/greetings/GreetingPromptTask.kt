/*
 * Reads the AI prompt from the global configuration on the caller's dispatcher, then switches to
 * the main thread and passes it to GreetingsSetTextCoroutine with the greetings view.
 */
package app.greetings

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.main.chat.view.GreetingsTv
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GreetingPromptTask(private val greetingsView: GreetingsTv) {
    suspend fun run() {
        val storeText =
            ServiceHub.getConfiguration().global(true).ai.prompt
        withContext(Dispatchers.Main) {
            GreetingsSetTextCoroutine(greetingsView, storeText, null).invokeSuspend(Unit)
        }
    }
}
