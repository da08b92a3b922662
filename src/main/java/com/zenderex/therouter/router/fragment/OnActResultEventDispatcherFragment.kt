package com.zenderex.therouter.router.fragment

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zenderex.therouter.router.Navigator
import com.zenderex.therouter.router.interceptor.NavigationCallback

/** A fragment without a view that starts activities for a result and hands each result on. */
class OnActResultEventDispatcherFragment : Fragment() {
    private val callbacks = HashMap<Int, (Int, Int, Intent?) -> Unit>()
    private var nextCode = 0x100

    /** Starts the activity; the result goes to the callback. */
    fun startForResult(intent: Intent, callback: ActivityResultRequest.Callback) {
        val requestCode = nextCode++ and 0xffff
        callbacks[requestCode] = { code, result, data -> callback.onActivityResult(code, result, data) }
        startActivityForResult(intent, requestCode)
    }

    /** Starts a navigation's activity; the result goes to its callback's onActivityForRouter. */
    fun startForResult(intent: Intent, requestCode: Int, navigator: Navigator, callback: NavigationCallback) {
        callbacks[requestCode] = { code, result, data -> callback.onActivityForRouter(navigator, code, result, data) }
        startActivityForResult(intent, requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbacks.remove(requestCode)?.invoke(requestCode, resultCode, data)
    }

    companion object {
        private const val TAG = "router_act_result_request"

        /** The activity's dispatcher fragment, added now if it has none. */
        fun attach(activity: FragmentActivity): OnActResultEventDispatcherFragment {
            val manager = activity.supportFragmentManager
            (manager.findFragmentByTag(TAG) as? OnActResultEventDispatcherFragment)?.let { return it }
            val fragment = OnActResultEventDispatcherFragment()
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
            return fragment
        }
    }
}
