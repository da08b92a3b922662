/*
 * Wraps activity.sessionStart() as a suspend function over CoroutineScope so it can serve as a
 * coroutine body; the scope is ignored.
 */
package app.ixbezo

import com.galtavo.transaient.ui.test.av.ThfyAssetsPcmBroadcastTestActivity
import kotlinx.coroutines.CoroutineScope

class SessionStartCoroutine(
    private val activity: ThfyAssetsPcmBroadcastTestActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.sessionStart()
    }
}
