package app.ui.style

import app.ui.loading.LoadingStyle

/**
 * The app's default loading look; [type] 0 is the plain one that App sets at start.
 */
class DefaultLoadingStyle(val type: Int) : LoadingStyle()
