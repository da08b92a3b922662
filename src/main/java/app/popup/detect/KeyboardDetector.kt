package app.popup.detect

/**
 * Start-up switches of the soft keyboard tracking: App sets them once before it registers
 * KeyboardObserver, and [registered] keeps the callbacks from being added twice.
 */
object KeyboardDetector {
    @JvmField
    var DETECT_BY_FOCUS_EVENT = true

    @JvmField
    var registered = false
}
