/*
 * Requests sound effect data over HTTP and passes the result to LoadResultJob on the main thread
 * for the activity.
 */
package app.headset.set

import app.beauty.ResultKt
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadSoundEffect(activity: HeadsetSetActivity) {
    val interactor = ServiceHub.http.general()
    val response = interactor.requestSoundEffect()
    // A failure is wrapped with createFailure, so LoadResultJob gets a result value in both cases.
    withContext(Dispatchers.Main) { LoadResultJob(response.getOrElse { ResultKt.createFailure(it) }, activity, null).invokeSuspend(Unit) }
}
