/*
 * Runnable that carries out one of two actions on a LinkFragment, chosen by an integer code.
 */
package app.device.search

import android.view.ViewGroup
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.BarUtils
import com.galtavo.transaient.databinding.FragmentDevicesManagerLinkBinding
import com.galtavo.transaient.ui.device.manager.fragment.LinkFragment

class LinkFragmentAction(val fragment: LinkFragment, val action: Int) :
    Runnable {
    override fun run() {
        when (action) {
            // Code 0 sets the title's top margin to 56pt converted to pixels plus the status bar
            // height, for example 150 + 60 = 210 px.
            0 -> {
                val layoutParams =
                    fragment.binding.fragmentDevicesManagerLinkTitle.layoutParams
                (layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    AdaptScreenUtils.pt2Px(56f) + BarUtils.getStatusBarHeight()
            }

            else -> {
                // Any other code finishes the host activity. A detached fragment has a null
                // activity, so nothing happens.
                val activity = fragment.getActivity()
                if (activity != null) {
                    activity.finish()
                }
            }
        }
    }
}
