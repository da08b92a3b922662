package app.welnovel

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.PopupWindow
import app.error.launchDefault
import app.lifecycle.LifecycleScopes
import app.space.coroutine.UserRightsRefresh
import com.blankj.utilcode.util.ClipboardUtils
import com.bumptech.glide.c
import com.galtavo.transaient.AtmosphereConstant
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.login.view.PasteSupportDbView
import com.galtavo.transaient.ui.main.my.view.UserRightsAndInterestsView
import com.galtavo.transaient.ui.order.view.OrderView
import com.zenderex.loading.dialog.LoadingDialog

/**
 * One click listener for many views, the case picked by index; owner and arg are what that case
 * acts on. 10: the paste menu of a PasteSupportDbView (owner) puts the clipboard's text into the
 * view and closes the menu (arg, its PopupWindow). 29: the copy button of an order row (owner, an
 * OrderView) puts the order number on the clipboard. 23: the stop button of the record control
 * (owner, AudioVideoTranslationBottomControlView) runs the screen's stop action (arg). 12: the rights
 * card's button (arg, a UserRightsAndInterestsView) activates the earbuds' membership while their
 * activation is pending, and otherwise opens the pay page from its context (owner).
 */
class ViewClickListener(private val index: Int, private val owner: Any, private val arg: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (index) {
            10 -> {
                val view = owner as PasteSupportDbView
                val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = clipboard.primaryClip
                if (clip != null && clip.itemCount > 0) {
                    view.text = clip.getItemAt(0).coerceToText(view.context)
                }
                (arg as PopupWindow).dismiss()
            }
            12 -> {
                val view = arg as UserRightsAndInterestsView
                if (ServiceHub.cacheInterface.isDeviceActivationPending()) {
                    LoadingDialog.show()
                    c.k(view)?.let { LifecycleScopes.scopeOf(it).launchDefault { UserRightsRefresh(view)() } }
                } else {
                    ServiceHub.router.startLauncher(owner as Context, AtmosphereConstant.Router.ROUTER_PAY)
                }
            }
            23 -> {
                @Suppress("UNCHECKED_CAST")
                (arg as () -> Unit).invoke()
            }
            29 -> {
                ClipboardUtils.copyText((owner as OrderView).mOrderTv.text)
            }
        }
    }
}
