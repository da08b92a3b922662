package app.flags

import com.galtavo.entity.pay.OrderInfoBean
import com.galtavo.transaient.ServiceHub
import kotlinx.coroutines.launch
import pay.PayResultPoller

/** The app-wide steps that outlive a screen: here, confirming a paid order with the server. */
object BleFeatureFlags {
    /** Asks the server, in the app's scope, whether the order was paid, until it answers or gives up. */
    @JvmStatic
    fun queryOrder(order: OrderInfoBean) {
        ServiceHub.appScope.launch { PayResultPoller(order).run() }
    }
}
