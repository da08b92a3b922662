/*
 * Ends the Opus broadcast test by calling the activity's stopSession.
 */
package app.ixbezo

import com.galtavo.transaient.ui.test.av.FactoryOpusBroadcastTestActivity

suspend fun OpusBroadcastResetJob(activity: FactoryOpusBroadcastTestActivity) {
    activity.stopSession()
}
