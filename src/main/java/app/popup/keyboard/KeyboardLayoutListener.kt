package app.popup.keyboard

import android.app.Activity
import android.app.Application
import android.view.View

/**
 * Added to an activity's decor view when it resumes: each layout of the window shows the
 * activity's measuring popups and listens for the keyboard again.
 */
class KeyboardLayoutListener(private val callbacks: Application.ActivityLifecycleCallbacks, private val activity: Activity) :
    View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        val host = (callbacks as? KeyboardObserver)?.hostOf(activity)
        if (host == null || activity.isFinishing) {
            v.removeOnLayoutChangeListener(this)
            return
        }
        host.show(v)
    }
}
