package mivovia

import app.loadstate.ErrorInfo
import com.galtavo.transaient.error.ErrorCoroutineExceptionHandler
import com.galtavo.transaient.ui.chat.video.MivoViaActivity

/**
 * The error handler of the AI call page's start (CoroutineErrorHandler's case for this page): a
 * failure other than a cancellation shows the error page on the main thread; its retry starts
 * the page again.
 */
internal fun MivoViaErrorHandler(activity: MivoViaActivity) = ErrorCoroutineExceptionHandler { _, th ->
  activity.runOnUiThread { activity.showError(ErrorInfo(th.message ?: "", "", th)) }
}
