package app.viewstate

import app.loadstate.EarphoneScene
import app.loadstate.EmptyState
import app.loadstate.ErrorInfo
import app.loadstate.LoadingDefault
import app.loadstate.StatefulView

/** The empty page with no title and no earphone scene. */
fun StatefulView.showEmpty() = showEmptyPage(EmptyState("", EarphoneScene.NONE, 5))

/** The error page with no message. */
fun StatefulView.showError() = showError(ErrorInfo("", "", null, 7))

/** The default loading page. */
fun StatefulView.showLoading() = showLoading(LoadingDefault.INSTANCE)
