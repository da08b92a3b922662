package app.ui.loading

/**
 * The look of the app's loading views; App names the default one at start.
 */
abstract class LoadingStyle {
    companion object {
        @JvmStatic
        var defaultStyle: LoadingStyle? = null
    }
}
