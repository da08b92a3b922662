package app.welnovel

/** What the call translation page does once a save has finished and the session is torn down. */
enum class PostTeardownAction {
    TeardownFinish,
    NavigateDetailAfterTeardown,
    CallEndTipThenDetail,
    BluetoothDisconnectTipThenDetail,
}

/** The teardown callers name the same steps. */
typealias TeardownNavigation = PostTeardownAction

/**
 * One save request of the call translation page, handed through its save pipeline: [trigger] names
 * the caller, [from] is the operation source sent with the note, [completion] what follows the save.
 */
data class WelnoVelNote(
    val trigger: String,
    val from: Int,
    val completion: PostTeardownAction,
    val forceSaveWithoutConfirm: Boolean = false,
    val silent: Boolean = false,
    val userInitiated: Boolean = false,
)
