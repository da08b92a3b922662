/*
 * Routes a click to a destination chosen by the integer type fixed at construction. Types 0, 1, 3
 * and 4 open router deep links. Type 2 opens the sound-effect page only while a device is
 * connected. Types 5 and 6 start login, and every other value acts as back navigation on the
 * activity behind the context.
 */
package app.settings.click

import android.content.Context
import android.view.View
import app.insets.getActivity
import app.lifecycle.LifecycleScopes
import app.reflect.CompatUtils
import com.galtavo.string.R
import predicate.TipManager
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.protocol.ann.IBackActivity

/**
 * NavigationClickListener
 * - 按 type 分发的页面跳转、登录与返回点击事件
 */
class NavigationClickListener(
    private val context: Context,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> ServiceHub.router.startLauncher(context, "transaient://com.dalsaria.earphone/contact_us")
            // Types 1 and 3 open the same headset settings link.
            1 -> ServiceHub.router.startLauncher(context, "transaient://com.dalsaria.earphone/headset_set")
            2 -> {
                val data = IDeviceManager.get()
                // The sound-effect page opens only when a device is connected. Otherwise
                // the disconnect tip is posted to the UI thread instead.
                if (!LifecycleScopes.isConnected(data)) {
                    ThreadUtils.runOnUiThread { TipManager.INSTANCE.showTip(CompatUtils.getStringRes(R.string.disconnect_earphone)) }
                } else {
                    ServiceHub.router.startLauncher(context, "transaient://com.dalsaria.earphone/headset_soundEffect")
                }
            }
            3 -> ServiceHub.router.startLauncher(context, "transaient://com.dalsaria.earphone/headset_set")
            4 -> ServiceHub.router.startLauncher(context, "transaient://com.dalsaria.earphone/ai_call")
            5 -> ServiceHub.router.startLogin(getActivity(context))
            6 -> ServiceHub.router.startLogin(getActivity(context))
            else -> getActivity(context)?.run {
                when (this) {
                    is IBackActivity -> {
                        onBackEvent()
                    }
                    else -> {
                        Log.e("IBackActivity", "IBackActivity  finish  $this")
                        this.finish()
                    }
                }
            }
        }

    }
}
