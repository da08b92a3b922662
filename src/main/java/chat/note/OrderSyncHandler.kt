/*
 * Singleton event callback that starts the primary foreground service only when an order sync
 * event is both successful and asks for a refresh.
 */
package chat.note

import app.recording2.ForegroundServiceLauncher
import com.galtavo.entity.event.OrderSynchronousEvent

internal class OrderSyncHandler private constructor() :
    Function1<OrderSynchronousEvent, Unit> {
    companion object {
        val INSTANCE = OrderSyncHandler()
    }

    override fun invoke(orderSynchronousEvent: OrderSynchronousEvent) {
        if(orderSynchronousEvent.isOk && orderSynchronousEvent.doYouWantToRefresh){
            ForegroundServiceLauncher.startPrimary();
        }
    }
}
