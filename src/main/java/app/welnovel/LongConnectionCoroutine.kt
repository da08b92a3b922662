package app.welnovel

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity

/** Coroutine block that ensures the backend long connection of [WelnoVelActivity]. */
internal class LongConnectionCoroutine(
    private val activity: WelnoVelActivity,
) {
    /**
     * A failure comes back inside the Result instead of being thrown. PipelinePrepareCoroutine
     * checks isSuccess on it.
     */
    suspend fun run(): Result<Unit> = activity.ensureBackendLongConnection()
}
