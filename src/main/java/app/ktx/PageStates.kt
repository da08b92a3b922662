package app.ktx

import app.insets.showView
import app.loadstate.StatePresenter

/**
 * After a recording error the page's state layer (its loading, empty or error page) shows again
 * over the content, as the other recording screens do on an error.
 */
fun reloadPageState(page: StatePresenter) = page.getCurrentPageState()?.layout.showView()
