/*
 * Tears down headset audio at most once per activity, under a mutex shared through the companion.
 * It sends the end event, calls setTtsType(false), stops recording, and then waits on the IO
 * dispatcher for the exit step. A failure is logged, not thrown.
 */
package app.translation2

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HeadsetTeardownCoroutine(
    private val activity: AudioVideoTranslationActivity
) {

    suspend fun `$headsetTeardown`(): Unit {
        AudioVideoTranslationActivity.Companion.avHeadsetTeardownMutex.lock(null)
        try {
            try {
                if (!activity.avHeadsetTeardownCompleted) {
                    StarrySky.sendEndEvent("destroy")
                    StarrySky.setTtsType(false)
                    StarrySky.stopRecording()
                    withContext(
                        Dispatchers.IO,
                        AwaitAudioVideoExitCoroutine(2, null)
                    )
                }
                // This line is reached only if every step succeeded or teardown was already done;
                // an exception skips it, so a later call tries the teardown again.
                activity.avHeadsetTeardownCompleted = true
            } catch (e: Throwable) {
                Log.w("AudioVideoTranslation", "onDestroy headset teardown: " + e.message)
            }
            AudioVideoTranslationActivity.Companion.avHeadsetTeardownMutex.unlock(null)
        } catch (th: Throwable) {
            AudioVideoTranslationActivity.Companion.avHeadsetTeardownMutex.unlock(null)
            throw th
        }
    }
}
