/*
 * Executes the given note save event on the activity and returns its result unchanged.
 */
package app.welnovel

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity

suspend fun saveNoteCoroutine(noteEvent: WelnoVelNote, activity: WelnoVelActivity): Any {
    return activity.executeWelnoVelNoteSaveEvent(noteEvent)
}
