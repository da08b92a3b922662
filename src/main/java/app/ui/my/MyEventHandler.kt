/*
 * Refreshes the user rights view in the fragment's binding on each event. Index 0 expects a
 * LoginEvent and any other index a PayEvent.
 */
package app.ui.my

import com.galtavo.entity.event.LoginEvent
import com.galtavo.entity.event.PayEvent
import com.galtavo.transaient.ui.main.my.MyFragment

/**
 * 登录、支付事件回调
 */
class MyEventHandler(private val fragment: MyFragment, private val index:Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (index){
            0 -> {
                // The cast throws if the event is of the other type, so the index must match the
                // event this handler is registered for.
                p1 as LoginEvent
                fragment.binding.userRightsAndInterestsView.refresh()
            }
            else -> {
                p1 as PayEvent
                fragment.binding.userRightsAndInterestsView.refresh()
            }
        }

    }
}
