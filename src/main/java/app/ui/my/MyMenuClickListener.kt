/*
 * Opens a screen chosen by the index given at construction, and ignores the clicked view. Most
 * indexes start a fixed route string through ServiceHub.router. Index 4 first fetches the global
 * config in the fragment's lifecycle scope to get the help center URL. Indexes 7 and 8 open the
 * same route. Index 9, and any index not listed, opens problem feedback.
 */
package app.ui.my

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.beauty.helpCenterUrl
import app.error.RequestHelper
import app.lifecycle.LifecycleScopes
import app.reflect.CompatUtils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.main.my.MyFragment
import com.zenderex.atmosphere.router.link.JumpConfig

/**
 * 菜单选项 点击事件
 */
class MyMenuClickListener(private val fragment: MyFragment, private val index:Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index){
            0 -> {
                // This branch casts activity instead of calling requireContext, so a detached
                // fragment fails the cast. The other branches throw from requireContext instead.
                ServiceHub.router.startLauncher(fragment.activity as FragmentActivity, "transaient://com.dalsaria.earphone/todo")
            }
            1 -> {
                ServiceHub.router.startLauncher(fragment.requireContext(), "transaient://com.dalsaria.earphone/app_language")
            }
            2 -> {
                ServiceHub.router.startLauncher(fragment.requireContext(), "transaient://com.dalsaria.earphone/about")
            }
            3 -> {
                ServiceHub.router.startLauncher(fragment.requireContext(), "transaient://com.dalsaria.earphone/manage")
            }
            4 -> {
                // The coroutine runs in the fragment's lifecycle scope. A failed config call or an
                // empty URL opens nothing and shows no message.
                RequestHelper.launchDefault(LifecycleScopes.lifecycleScopeOf(fragment)) {
                    val global = ServiceHub.http.general().global(true).getOrNull()
                    val faqUrl = helpCenterUrl(global)
                    if (!faqUrl.isNullOrEmpty()) {
                        // The html route receives the URL and a localized title as parameters.
                        val bundle = JumpConfig("transaient://com.dalsaria.earphone/html")
                        bundle.addParameter("url", faqUrl)
                        bundle.addParameter(
                            "title",
                            CompatUtils.getStringRes(R.string.help_center_fe4416)
                        )
                        ServiceHub.router.startLauncher(fragment.requireContext(), bundle)
                    }
                }
            }
            5 -> {
                ServiceHub.router.startLauncher(fragment.requireContext(), "transaient://com.dalsaria.earphone/timbre")
            }
            6 -> {
                ServiceHub.router.startLauncher(fragment.requireContext(), "transaient://com.dalsaria.earphone/message")
            }
            7 -> {
                ServiceHub.router.startLauncher(fragment.requireContext(), "transaient://com.dalsaria.earphone/set")
            }
            8 -> {
                ServiceHub.router.startLauncher(fragment.requireContext(), "transaient://com.dalsaria.earphone/set")
            }
            else -> {
                ServiceHub.router.startLauncher(fragment.requireContext(), "transaient://com.dalsaria.earphone/problem_feedback")
            }
        }
    }
}
