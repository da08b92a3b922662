/*
 * Delegates straight to the activity's endSession, with no extra handling.
 */
package app.ixbezo

internal class YspfyPcmResetCoroutine(
    private val activity: com.galtavo.transaient.ui.test.av.YspfyAssetsPcmBroadcastTestActivity,
) {
    suspend fun run() : Unit =  activity.endSession()
}
