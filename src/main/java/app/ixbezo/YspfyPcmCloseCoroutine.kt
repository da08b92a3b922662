/*
 * Delegates straight to the activity's sendAssetsPcm and passes on anything it throws.
 */
package app.ixbezo

internal class YspfyPcmCloseCoroutine(
    private val activity: com.galtavo.transaient.ui.test.av.YspfyAssetsPcmBroadcastTestActivity,
) {
    suspend fun run() : Unit =  activity.sendAssetsPcm()

}
