package com.zenderex.therouter.router.fragment

import android.content.Intent
import androidx.fragment.app.FragmentActivity

/**
 * Starts an activity for a result from any place that has the activity: the result comes back
 * through a headless fragment to the given callback.
 */
class ActivityResultRequest(activity: FragmentActivity) {
    val fragment: OnActResultEventDispatcherFragment = OnActResultEventDispatcherFragment.attach(activity)

    interface Callback {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }
}
