package app.ixbezo

import com.galtavo.transaient.ui.test.av.YspfyAssetsPcmBroadcastTestActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.CoroutineScope

/**
 * Leaves audio/video translation mode, ignoring any failure, then resets the screen state.
 */
class ExitAudioVideoTranslationModeCoroutine(
    private val activity: YspfyAssetsPcmBroadcastTestActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A failed exit is ignored, so the saved broadcast source is put back and the session cleared every time.
        runCatching { IDeviceManager.get().exitAudioVideoTranslationMode() }
        activity.persistBroadcastSource()
        activity.sessionActive = false
    }
}
