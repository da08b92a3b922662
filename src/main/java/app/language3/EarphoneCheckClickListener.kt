/*
 * Handles clicks in the earphone-check dialog, with `type` choosing the action: 0 dismisses the
 * dialog, 1 toggles the left-ear search, 2 toggles the right-ear search, and any other value
 * resets both sides. The dialog's `isLeftPlaying` and `isRightPlaying` flags are the shared state
 * that each branch reads and rewrites. `IDeviceManager.closeFindHeadphones` runs in coroutines
 * scoped to the dialog, and view updates are made on the main thread. A new search is not started
 * here directly; it goes through `showVolumeWarning` with an `EarSearchStartedCallback` that
 * carries 0 for left or 1 for right.
 */
package app.language3

import android.view.View
import app.coroutines.launchDefault
import app.coroutines.launchWithContext
import app.britetec.ViewActionRunnable
import app.insets.showToast
import loading.LoadingStyle
import app.resources.string
import app.scopes.scopeOf
import com.galtavo.string.R
import com.galtavo.transaient.ui.base.BaseLoadingDialog
import com.galtavo.transaient.ui.language.EarphoneCheckDialog
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EarphoneCheckClickListener(
    val dialog: EarphoneCheckDialog,
    val type: Int
) : View.OnClickListener {

    companion object {
        const val CLEAR = 0
        const val LEFT_EAR_CLICK = 1
        const val RIGHT_EAR_CLICK = 2
    }

    override fun onClick(v: View?) {
        when (type) {
            CLEAR -> {
                dialog.dismiss()
            }
            LEFT_EAR_CLICK -> {
                // Nothing happens unless the dialog reports a connected earphone.
                if (!dialog.checkEarphoneConnected()) return
                if (dialog.isLeftPlaying) {
                    // The right flag is read before the launch so the background call sees it as
                    // it was at click time; the left flag and view are cleared right away, without
                    // waiting for the device call.
                    val rightPlaying = dialog.isRightPlaying
                    scopeOf(dialog).launchDefault {
                        IDeviceManager.get().closeFindHeadphones(true, rightPlaying)
                    }
                    showToast(R.string.left_ear_search_stopped_49fa26.string)
                    dialog.isLeftPlaying = false
                    dialog.setLeftEarphoneState(false)
                    return
                }
                // Starting the left search while the right one plays clears only the right flag
                // and its view here.
                if (dialog.isRightPlaying) {
                    dialog.isRightPlaying = false
                    dialog.setRightEarphoneState(false)
                }
                dialog.showVolumeWarning(EarSearchStartedCallback(dialog, 0))
            }
            RIGHT_EAR_CLICK -> {
                if (!dialog.checkEarphoneConnected()) return
                if (dialog.isRightPlaying) {
                    // Stopping the right search blocks the UI with a loading dialog until the
                    // device call finishes.
                    val loading = LoadingDialog.create(
                        dialog.context,
                        LoadingStyle.DEFAULT
                    )
                    (loading.dialog as BaseLoadingDialog).loadingMessage = R.string.settings_9e31c3.string
                    loading.show()
                    scopeOf(dialog).launchWithContext({ LoadingDialog.dismissAll() }) {
                        // Flags and view change only when `closeFindHeadphones` returns true, but
                        // the loading dialog is dismissed either way.
                        if (
                            IDeviceManager.get().closeFindHeadphones(
                                dialog.isLeftPlaying, dialog.isRightPlaying
                            )
                        ) {
                            showToast(R.string.right_ear_search_stopped_c2319b.string)
                            dialog.isRightPlaying = false
                            // View state is changed only on `Dispatchers.Main`, because this
                            // coroutine may run on another thread.
                            withContext (Dispatchers.Main) {
                                dialog.setRightEarphoneState(false)
                            }
                        }
                        withContext (Dispatchers.Main) {
                            LoadingDialog.dismissAll()
                        }
                    }
                    return
                }
                // When the left search is playing, it is closed in the background using the flags
                // as read inside the coroutine. The volume warning is shown without waiting for
                // that call.
                if (dialog.isLeftPlaying) {
                    scopeOf(dialog).launchDefault {
                        if (
                            IDeviceManager.get().closeFindHeadphones(
                                dialog.isLeftPlaying, dialog.isRightPlaying
                            )
                        ) {
                            dialog.isLeftPlaying = false
                            withContext (Dispatchers.Main) {
                                dialog.setLeftEarphoneState(false)
                            }
                        }
                    }
                }
                dialog.showVolumeWarning(EarSearchStartedCallback(dialog, 1))
            }
            else -> {
                // Clears both flags and views, then posts `ViewActionRunnable` on the content
                // layout after 500 ms.
                dialog.isLeftPlaying = false
                dialog.isRightPlaying = false
                dialog.setLeftEarphoneState(false)
                dialog.setRightEarphoneState(false)
                dialog.binding.layoutContent.postDelayed(ViewActionRunnable(dialog, 3), 500L)
            }
        }
    }
}
