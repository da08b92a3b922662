/*
 * Opens the view's language dialog when a side is asked for: nonzero kind opens dialog 2 unless
 * the adapter is already in ReadyState, kind 0 opens dialog 1 unless it is already IdleState. The
 * Int argument is ignored, and the Offline speech model blocks the dialog; a null request is not
 * Offline, so it does not block it.
 */
package app.chat.translation

import app.state.IdleState
import app.state.ReadyState
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoChatRecyclerView
import com.zenderex.atmosphere.protocol.ann.ISpeechVoiceFunModel.Offline

class TwoChatStateUpdater(val view: TwoChatRecyclerView, val kind: Int) : (Int) -> Unit {
    override fun invoke(value: Int) {
        if (kind != 0) {
            if (view.adapter.state !is ReadyState && view.adapter.request?.speechModel != Offline) {
                view.showLanguageDialog(2)
            }
        } else {
            if (view.adapter.state !is IdleState && view.adapter.request?.speechModel != Offline) {
                view.showLanguageDialog(1)
            }
        }
    }
}
