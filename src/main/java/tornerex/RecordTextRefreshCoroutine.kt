/*
 * Refreshes the record text by restarting recognition on the given view.
 */
package tornerex

import com.galtavo.transaient.ui.noteV2.page.TorneRexCallbackView

internal suspend fun recordTextRefresh(view: TorneRexCallbackView) {
    view.startRecognition()
}
