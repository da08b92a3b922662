package app.welnovel

import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.call_translation.WelnoVelConfigActivity
import app.ble.feature.BleFeatureFlags

/** Requests the call translation scene when it is not cached, then updates the languages of [WelnoVelConfigActivity]. */
internal class RequestSceneCoroutine(
    private val activity: WelnoVelConfigActivity,
) {
    suspend fun run() {
        // The same derived key is used for the cache lookup.
        val sceneType = BleFeatureFlags.toSceneKey(SceneType.WelnoVel.code)
        val cache = ServiceHub.getCacheInterface().getRequestLanguageScene(sceneType)
        // The network request is made only when no scene is cached.
        if (cache == null) {
            ServiceHub.getHttp().audio().requestThfySupperScene()
        }
        // Languages are updated in both cases, after any request returns.
        activity.updateLanguages()
    }
}
