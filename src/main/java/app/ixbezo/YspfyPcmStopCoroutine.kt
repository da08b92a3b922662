/*
 * Its sendAssetsPcm only calls the activity's startSession and does nothing else.
 */
package app.ixbezo

internal class YspfyPcmStopCoroutine(
    private val activity: com.galtavo.transaient.ui.test.av.YspfyAssetsPcmBroadcastTestActivity,
) {
    suspend fun sendAssetsPcm() {
        activity.startSession()
    }

}
