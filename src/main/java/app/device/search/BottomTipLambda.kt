/*
 * Configures a tip with an action button labelled with the view-reason string.
 */
package app.device.search

import app.reflect.CompatUtils
import app.tip.TipOptions
import app.error.RequestHelper
import com.galtavo.string.R
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment
import app.lifecycle.LifecycleScopes

/**
 * 底部提示配置 Lambda
 */
class BottomTipLambda(
    private val fragment: SearchFragment,
    private val currentStatus: Int
) : (TipOptions) -> Unit {
    override fun invoke(options: TipOptions) {
        options.apply {
            showAction = true
            actionText = CompatUtils.getStringRes(R.string.view_reason)
            // Tapping the action runs searchGuideCoroutine for the fragment, launched through
            // RequestHelper.launchDefault in the fragment's lifecycle scope.
            onAction = {
                RequestHelper.launchDefault(LifecycleScopes.lifecycleScope(fragment)) {
                    searchGuideCoroutine(fragment)
                }
            }
        }
    }
}
