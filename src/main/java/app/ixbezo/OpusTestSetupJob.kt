/*
 * Begins the Opus broadcast test by calling the activity's startSession.
 */
package app.ixbezo

import com.galtavo.transaient.ui.test.av.FactoryOpusBroadcastTestActivity

suspend fun OpusTestSetupJob(activity: FactoryOpusBroadcastTestActivity) {
    activity.startSession()
}
