/*
 * Polls the payment result of one order, then posts success or failure events.
 */
package pay

import app.insets.showToast
import app.reflect.CompatUtils
import com.blankj.utilcode.util.ActivityUtils
import com.galtavo.entity.event.OrderSynchronousEvent
import com.galtavo.entity.event.PayEvent
import com.galtavo.entity.pay.OrderInfoBean
import com.galtavo.entity.pay.TradeOrderPayCheckBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.event.GlobalEvent
import com.galtavo.transaient.ui.pay.PayActivity
import kotlinx.coroutines.delay

internal class PayResultPoller(
  private val order: OrderInfoBean,
) {

  /**
   * 每隔 1 秒轮询支付结果，最多重试 10 次；请求失败或状态为 20、30 时结束轮询。
   */
  suspend fun run() {
    var response = ServiceHub.getHttp().pay().inspectPayResult(order.orderId)
    // With one initial request and at most 10 retries one second apart, a pending order is checked
    // up to 11 times over about 10 seconds.
    var i = 0
    while (i < 10 &&
      response.isSuccess &&
      response.getOrNull()?.status != 20 &&
      response.getOrNull()?.status != 30
    ) {
      delay(1000)
      response = ServiceHub.getHttp().pay().inspectPayResult(order.orderId)
      i++
    }
    val bean: TradeOrderPayCheckBean? = response.getOrNull()
    // A failed request leaves no bean, and so does exhausting retries without a successful bean.
    // Either way the user sees a toast and a failed sync event.
    if (bean == null || !bean.isSuccess) {
      showToast(CompatUtils.getStringRes(R.string.order_information_synchronization_failed_please_try_again_later_c19970))
      GlobalEvent.postOrderSynchronousEvent(OrderSynchronousEvent(false))
      return
    }
    ServiceHub.getUser().synchronousRefreshUserInfo()
    GlobalEvent.postPayEvent(PayEvent())
    val event = OrderSynchronousEvent(true)
    // Refresh is requested only when the top activity is not the payment page.
    event.doYouWantToRefresh = ActivityUtils.getTopActivity() !is
        PayActivity
    GlobalEvent.postOrderSynchronousEvent(event)
  }
}
