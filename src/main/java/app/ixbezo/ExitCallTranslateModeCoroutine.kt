package app.ixbezo

import com.galtavo.transaient.ui.test.av.ThfyAssetsPcmBroadcastTestActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.CoroutineScope

/**
 * Leaves call-translate mode, ignoring any failure, and marks the session as stopped.
 */
class ExitCallTranslateModeCoroutine(
    private val activity: ThfyAssetsPcmBroadcastTestActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A failed exit is swallowed, so isRunning is reset to false in every case.
        runCatching { IDeviceManager.get().exitCallTranslateMode() }
        activity.isRunning = false
    }
}
